package com.garsaria.spontacts.frontend.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garsaria.spontacts.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The profile avatar's badges (profile tab, rows): a plus and partner user drawn at the smaller
 * size shows the plus badge over the picture and the partner badge below, each in its own image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfileImageViewBadgesTest {

    @Test
    public void smallerAppearanceDrawsPlusThenPartnerBadge() throws Exception {
        User user = new ObjectMapper().readValue("{\"user_roles\":[\"premium\",\"partner\"]}", User.class);
        ProfileImageView view = new ProfileImageView(RuntimeEnvironment.getApplication());
        view.setUser(user);
        view.prepareForSmallerAppearance();
        view.layout(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);

        String drawn = shadowOf(canvas).getDescription();
        int plus = drawn.indexOf("badge_plus_small");
        int partner = drawn.indexOf("badge_partner_small");
        assertTrue(drawn, plus >= 0 && partner > plus);
    }
}
