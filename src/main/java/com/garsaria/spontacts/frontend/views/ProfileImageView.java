/*
 * Draws a user's circular avatar with status badges painted over it. setUser loads the avatar
 * image through Glide and stores the user whose flags decide the badges. A prepareFor…Appearance
 * call decodes the badge bitmaps for one size class, and onLayout rescales some of them to the
 * view's size. Because onDraw draws badges from those bitmaps, a size must be prepared before a
 * user with the plus, pro or spontifex flag is drawn.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.garsaria.spontacts.R;
import com.garsaria.spontacts.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import timber.log.Timber;

public class ProfileImageView extends CircleImageView {
    private User user;

    private Bitmap spontifexBitmap;
    private Bitmap plusBitmap;
    private Bitmap partnerBitmap;
    private Bitmap spontifexBitmapScaled;
    private Bitmap partnerBitmapScaled;

    public ProfileImageView(Context context) {
        super(context);
        init(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.el_login_user);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        decorateAvatar(canvas);
    }

    public void setUser(User user) {
        this.user = user;
        // A null user clears the image; otherwise the user's app avatar URL is loaded.
        loadAvatar(user != null ? user.getAvatarAppUrl() : null);
    }

    public void prepareForSmallerAppearance() {
        // Uses the same resources as the small size.
        prepareAppearance(R.drawable.ic_spontifex_small, R.drawable.badge_plus_small, R.drawable.badge_partner_small);
    }

    public void prepareForSmallAppearance() {
        prepareAppearance(R.drawable.ic_spontifex_small, R.drawable.badge_plus_small, R.drawable.badge_partner_small);
    }

    public void prepareForMediumAppearance() {
        prepareAppearance(R.drawable.ic_spontifex_medium, R.drawable.badge_plus_large, R.drawable.badge_partner_medium);
    }

    public void prepareForLargeAppearance() {
        prepareAppearance(R.drawable.ic_spontifex_large, R.drawable.badge_plus_large, R.drawable.badge_partner_medium);
    }

    public void prepareForExtraLargeAppearance() {
        prepareAppearance(R.drawable.ic_spontifex_large, R.drawable.badge_plus_xlarge, R.drawable.badge_partner_medium);
    }

    private void prepareAppearance(int spontifexResource, int plusResource, int partnerResource) {
        spontifexBitmap = BitmapFactory.decodeResource(getResources(), spontifexResource);
        plusBitmap = BitmapFactory.decodeResource(getResources(), plusResource);
        partnerBitmap = BitmapFactory.decodeResource(getResources(), partnerResource);

        // Scaled copies are filled only when still unset; after that they change only in onLayout.
        if (spontifexBitmapScaled == null) {
            spontifexBitmapScaled = spontifexBitmap;
        }

        if (partnerBitmapScaled == null) {
            partnerBitmapScaled = partnerBitmap;
        }
    }

    public Bitmap scaleBitmap(Bitmap original) {
        // The badge is scaled to 40% of each side, so an 80×80 px view gets a 32×32 badge; this
        // relies on the view already having a size.
        return Bitmap.createScaledBitmap(original, getWidth() * 40 / 100, getHeight() * 40 / 100, false);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Only a layout change rescales, and only when bitmaps have already been prepared; the
            // spontifex badge is shrunk only for views under 100 px tall, while larger views keep
            // its decoded size.
            int height = bottom - top;

            if (height < 100) {
                if (spontifexBitmap != null) {
                    spontifexBitmapScaled = scaleBitmap(spontifexBitmap);
                }
            }

            if (partnerBitmap != null) {
                partnerBitmapScaled = scaleBitmap(partnerBitmap);
            }
        }
    }

    private void decorateAvatar(Canvas canvas) {
        if (user == null) return;
        if (user.isPlusUser()) {
            // The plus badge is stretched over the whole view as a frame.
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(plusBitmap, null, rect, null);
        }

        if (user.isProUser()) {
            // Pro and spontifex badges share the bottom-left corner inside the padding; pro takes
            // precedence, so a user with both flags shows only the partner badge.
            int top = getHeight() - getPaddingBottom() - partnerBitmapScaled.getHeight();
            canvas.drawBitmap(partnerBitmapScaled, getPaddingLeft(), top, null);
        } else if (user.isSpontifex()) {
            int top = getHeight() - getPaddingBottom() - spontifexBitmapScaled.getHeight();
            canvas.drawBitmap(spontifexBitmapScaled, getPaddingLeft(), top, null);
        }
    }

    private void loadAvatar(String resourcePath) {
        if (resourcePath != null) {
            try {
                // Loading through the application context keeps the request from being bound to an
                // activity's lifecycle; load errors are only logged.
                Glide.with(getContext().getApplicationContext())
                        .load(resourcePath)
                        .into(this);
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            // Clearing drops any previous avatar, and invalidate redraws without badges because
            // decorateAvatar returns early for a null user.
            Glide.with(getContext().getApplicationContext()).clear(this);
            invalidate();
        }
    }
}
