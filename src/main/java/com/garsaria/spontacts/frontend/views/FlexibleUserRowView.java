/*
 * A checkable user row made of an avatar, three slots the caller fills with any view, and a
 * container of action icons. init inflates the layout and binds the fields through the generated
 * ViewBinding class, so the slot and action setters can be used once a constructor has returned.
 * setUser keeps the user and draws the avatar in its small form.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.User;

public class FlexibleUserRowView extends CheckableRelativeLayout {

    @BindView(R.id.profile_image)
    ProfileImageView profileImage;
    @BindView(R.id.first_row)
    LinearLayout firstRow;
    @BindView(R.id.second_row)
    LinearLayout secondRow;
    @BindView(R.id.third_row)
    LinearLayout thirdRow;
    @BindView(R.id.container_actions)
    LinearLayout containerActions;
    private User mUser;
    private Context mContext;

    public FlexibleUserRowView(Context context) {
        super(context);
        init(context);
    }

    public FlexibleUserRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FlexibleUserRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflating must come before ButterKnife.bind, because binding looks the ids up among this
     * view's children. A missing id makes bind throw.
     */
    protected void init(Context context) {
        inflate(context, R.layout.row_user_flexible, this);
        ButterKnife.bind(this);
        mContext = context;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * A null user is ignored and the current one is kept. The same instance again skips the
     * redraw, but a different object for the same person still redraws.
     */
    public void setUser(User user) {
        if (user == null || user == mUser) {
            return;
        }

        mUser = user;
        updateAppearance();
    }

    /**
     * Each slot holds one view: a new view replaces whatever the slot held.
     */
    public void setFirstRow(View view) {
        firstRow.removeAllViews();
        firstRow.addView(view);
    }
    public void setSecondRow(View view) {
        secondRow.removeAllViews();
        secondRow.addView(view);
    }
    public void setThirdRow(View view) {
        thirdRow.removeAllViews();
        thirdRow.addView(view);
    }

    /**
     * Appends an icon without clearing the container, so each call adds another icon beside the
     * ones already there.
     */
    public void setActionIcon(int drawable) {
        final ImageView view = new ImageView(mContext);
        view.setImageResource(drawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        containerActions.addView(view, layoutParams);
    }

    /**
     * The listener goes on the whole container, so a tap anywhere in it fires the same listener,
     * whichever icon is touched.
     */
    public void setActionIconOnClickListener(OnClickListener onClickListener) {
        containerActions.setOnClickListener(onClickListener);
        containerActions.setClickable(true);
    }

    private void updateAppearance() {
        profileImage.setUser(mUser);
        profileImage.prepareForSmallAppearance();
    }
}
