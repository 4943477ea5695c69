package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.frontend.ActivityDetailsActivity;
import com.garsaria.spontacts.model.Activity;
import com.garsaria.spontacts.util.TextFormatter;

/**
 * Banner on an activity's detail screen that reflects its rating state. Each setState method
 * inflates a layout into this frame and then rebinds the text and image fields from it.
 */
public class ActivityDetailRatingView extends FrameLayout {

    private CustomTextView textFirstLine;
    private CustomTextView textSecondLine;
    private ImageView image;
    private Context context;

    public ActivityDetailRatingView(Context context) {
        super(context);
        init(context);
    }

    public ActivityDetailRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Keeps the constructor context. The state methods inflate with it, and the participant-rated
     * text is formatted through it.
     */
    private void init(Context context) {
        this.context = context;
    }

    /**
     * Shows component if the given activity can be rated.
     * Updates its state respective to the rating state.
     *
     * @param activity activity to rate
     * @return true if the component was shown
     */
    public boolean showView(Activity activity) {
        // Only expired activities that carry rating data get a state. Anything else returns false.
        // The layout of an earlier call goes first, so the new state's views are the only ones.
        removeAllViews();
        if (Boolean.TRUE.equals(activity.isExpired()) && activity.getRating() != null) {
            boolean ratingActive = activity.getRating().isCanBeRated();
            boolean hasRated = activity.getRating().isUserHasRated();
            // Initiators get one of four states from the two flags, so every combination of
            // canBeRated and userHasRated returns true.
            if (Activity.Relation.INITIATOR.equals(activity.getRelation())) {
                if (ratingActive && hasRated) {
                    setStateInitiatorRated();
                    return true;
                } else if (ratingActive && !hasRated) {
                    // rateable component as initiator
                    setStateInitiatorRateable();
                    return true;
                } else if (!ratingActive && hasRated) {
                    // rated state component as initiator
                    setStateInitiatorRatingExpiredAndRated();
                    return true;
                } else if (!ratingActive && !hasRated) {
                    setStateInitiatorRatingExpiredNotRated();
                    return true;
                }
            } else if (Activity.Relation.PARTICIPANT.equals(activity.getRelation())) {
                // As for initiators, an open rating window of one who has rated shows the rated state.
                if (ratingActive && !hasRated) {
                    setStateParticipantRating();
                    return true;
                } else if (hasRated) {
                    // The initiator's formatted name fills the placeholder in the rated text.
                    setStateParticipantRated(TextFormatter.formatUsername(activity.getInitiator()));
                    return true;
                } else if (!ratingActive && !hasRated) {
                    setStateParticipantRatingExpired();
                    return true;
                }
            }
        }

        return false;
    }

    /*
        "you rating has expired and you have already rated"
     */
    private void setStateInitiatorRatingExpiredAndRated() {
        inflate(context, R.layout.activity_detail_rating_image_left, this);
        // initView must run after inflate, because it looks up the text and image views in the
        // freshly inflated layout.
        initView();
        updateView(R.color.spontacts_dark_gray,
            getContext().getString(R.string.detail_initiator_rated),
            R.drawable.badge_participant_rated);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityDetailsActivity) getContext()).onParticipantRatingClicked();
            }
        });
        setClickable(true);
    }

    /*
        "you can rate all participants and how well..."
     */
    private void setStateInitiatorRated() {
        inflate(context, R.layout.activity_detail_rating_image_left, this);
        initView();
        updateView(R.color.cc_spontacts_green,
            getContext().getString(R.string.detail_initiator_rating),
            R.drawable.badge_participant_rated);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityDetailsActivity) getContext()).onParticipantRatingClicked();
            }
        });
        setClickable(true);
    }

    /*
        "you can rate all participants and how well..."
     */
    private void setStateInitiatorRateable() {
        inflate(context, R.layout.activity_detail_rating_image_left, this);
        initView();
        updateView(R.color.cc_spontacts_green,
            getContext().getString(R.string.detail_initiator_rating),
            R.drawable.badge_participant_gray);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityDetailsActivity) getContext()).onParticipantRatingClicked();
            }
        });
        setClickable(true);
    }

    /*
        "rating has expired and you did not rate"
     */
    private void setStateInitiatorRatingExpiredNotRated() {
        inflate(context, R.layout.activity_detail_rating_image_left, this);
        initView();
        updateView(R.color.spontacts_dark_gray,
            getContext().getString(R.string.detail_rating_expired),
            R.drawable.badge_participant_gray);
        findViewById(R.id.disclosure).setVisibility(GONE);
    }

    /*
        "rating has expired you did not rate"
     */
    private void setStateParticipantRatingExpired() {
        inflate(context, R.layout.activity_detail_rating_image_right, this);
        initView();
        updateView(R.color.spontacts_dark_gray,
            getContext().getString(R.string.detail_rating_expired),
            R.drawable.badge_initiator_gray);
        setClickable(false);
    }

    /*
        "You can rate John and make his reliable or not"
     */
    private void setStateParticipantRating() {
        inflate(context, R.layout.activity_detail_rating_image_right, this);
        initView();
        updateView(R.color.cc_spontacts_blue,
            getContext().getString(R.string.detail_participant_rating),
            R.drawable.badge_initiator_gray);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityDetailsActivity) getContext()).onRatingClicked();
            }
        });
        setClickable(true);
    }

    /*
        "You have rated John and you made his reliable"
     */
    private void setStateParticipantRated(String initiatorName) {
        inflate(context, R.layout.activity_detail_rating_image_right, this);
        initView();
        updateView(R.color.spontacts_dark_gray,
            context.getString(R.string.detail_participant_rated, initiatorName),
            R.drawable.badge_initiator_rated);
        setClickable(false);
    }

    private void initView() {
        textFirstLine = findViewById(R.id.rating_text_first_line);
        image = findViewById(R.id.rating_image);
    }

    private void updateView(int backgroundColor, String text, int imageId) {
        // backgroundColor is a color resource id and is resolved to a color value here. imageId is
        // a drawable resource id.
        setBackgroundColor(getResources().getColor(backgroundColor));
        textFirstLine.setText(text);
        image.setImageResource(imageId);
    }

}
