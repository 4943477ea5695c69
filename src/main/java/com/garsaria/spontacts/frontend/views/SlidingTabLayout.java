/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. setViewPager rebuilds the tabs
 * from the adapter's count, giving positions 0 to 3 fixed icons and titles. It also installs a
 * listener that moves the strip's indicator and scrolls the bar as pages move; tapping a tab
 * selects its page. While attached to a window, the bar listens on the app event bus, and
 * friend-request or profile-loaded events refresh the request-count badge on the second tab.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garsaria.spontacts.R;
import com.garsaria.spontacts.SpontactsApp;
import com.garsaria.spontacts.events.FriendRequestBoemmelUpdateEvent;
import com.garsaria.spontacts.events.ProfileLoadedEvent;
import com.garsaria.spontacts.model.User;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Space in dips kept to the left of a selected tab when the bar scrolls it into view.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;

    private int mTitleOffset;

    private final SlidingTabStrip mTabStrip;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    /**
     * The requests tab built at position 1; createRequestsBoemmel finds the badge inside it, so it
     * must be set first.
     */
    private View friendRequestTabView;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);

        // Converted to pixels once; for example, a density of 2.0 gives 48 px.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        mTabStrip = new SlidingTabStrip(context);

        // The strip is the scroll view's single child; setFillViewport lets it stretch to the full
        // width when the tabs are narrower than the bar.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom {@link SlidingTabLayout.TabColorizer} to be used by the tab strip.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the colors to be used for tab dividers.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.setDividerColors(colors);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so passing null leaves an empty bar with no pager.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // The profile is read once and feeds the badge on the requests tab.
        final User me = SpontactsApp.getSession().getMyProfile();

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = null;

            // Only positions 0 to 3 create a tab view: suggestions, requests, Facebook and
            // friends, in that order.
            switch (i) {
                case 0:
                    view = createTab(getContext(),
                            R.drawable.ico_friendzone_suggestions,
                            getResources().getString(R.string.friendzone_suggestions), i);
                    break;

                case 1:
                    view = createTab(getContext(),
                            R.drawable.ico_friendzone_requests,
                            getResources().getString(R.string.friendzone_requests), i);
                    friendRequestTabView = view;
                    // friendRequestTabView is assigned on the line before, because the badge is
                    // looked up inside that view.
                    createRequestsBoemmel(me);
                    break;

                case 2:
                    view = createTab(getContext(),
                            R.drawable.ico_friendzone_facebook,
                            getResources().getString(R.string.friendzone_facebook), i);
                    break;

                case 3:
                    view = createTab(getContext(),
                            R.drawable.ico_friendzone_friends,
                            getResources().getString(R.string.friendzone_friends), i);
                    break;
            }

            mTabStrip.addView(view);
            // The same two colors are reapplied on every pass of the loop.
            mTabStrip.setDividerColors(getResources().getColor(R.color.cc_spontacts_grey_light));
            mTabStrip.setSelectedIndicatorColors(getResources().getColor(R.color.cc_spontacts_blue));
        }
    }

    private View createTab(Context context, int resId, String tabName, int viewIndex) {
        final View view;

        view = View.inflate(context, R.layout.sliding_tab, null);

        // Both the tab root and its text view get a click listener, so a tap on either selects the
        // page.
        view.setOnClickListener(new TabClickListener(viewIndex));

        ImageView tabImage = (ImageView) view.findViewById(R.id.tab_image);
        Drawable tabImageDrawable = getResources().getDrawable(resId);
        tabImage.setImageDrawable(tabImageDrawable);

        CustomTextView tabText = (CustomTextView) view.findViewById(R.id.tab_text);
        tabText.setOnClickListener(new TabClickListener(viewIndex));
        tabText.setText(tabName);

        // A view inflated with no parent usually has no layout params. Width 0 with weight 1 gives
        // every tab an equal share of the strip either way.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            view.setLayoutParams(params);
        } else {
            params.weight = 1;
            params.width = 0;
        }

        // For example, 16 dips becomes 32 px of padding on each side at density 2.0.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);

        return view;
    }

    /**
     * Shows the received friendship count from 1 to 20 as-is and anything above as "20+" (for
     * example, 25 shows "20+"); zero or less hides the badge. It needs friendRequestTabView to be
     * set by populateTabStrip.
     */
    public void createRequestsBoemmel(User user) {
        CustomTextView requestsCountView = (CustomTextView) friendRequestTabView.findViewById(R.id.request_count);
        final int receivedFS = user.getReceivedFriendshipsCount();

        if (receivedFS > 0) {

            if (receivedFS <= 20) {
                requestsCountView.setText(String.valueOf(user.getReceivedFriendshipsCount()));
            } else {
                requestsCountView.setText("20+");
            }

            requestsCountView.setVisibility(View.VISIBLE);
        } else {
            requestsCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach. Scrolling to the current
        // page brings the selected tab back into view after re-attach.
        SpontactsApp.getEventBus().register(this);

        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SpontactsApp.getEventBus().unregister(this);
    }

    /**
     * Both event handlers redraw the badge from the user carried in the event.
     */
    public void onEventMainThread(FriendRequestBoemmelUpdateEvent friendRequestEvent) {
        createRequestsBoemmel(friendRequestEvent.user);
    }

    public void onEventMainThread(ProfileLoadedEvent profileLoadedEvent) {
        createRequestsBoemmel(profileLoadedEvent.profile);
    }

    /**
     * Out-of-range indexes are ignored. The target is the tab's left edge plus the offset, minus
     * the title offset unless resting on tab 0, which keeps the first tab flush left. For example,
     * tab 2 at left 300 with an offset of 48 scrolls to 252.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();

        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The indicator follows the fractional position, so it slides between tabs during a
            // swipe.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // The scroll follows the swipe by the same fraction of the tab width; for example, 0.5
            // across a 200 px tab adds 100 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Close keyboard, in case it's open, page being changed
            InputMethodManager imm =  (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);

            // Runs on every scroll callback, so any page movement hides the soft keyboard.
            imm.hideSoftInputFromWindow(mTabStrip.getWindowToken(), 0);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle, as after a programmatic page change; during a drag or settle,
            // onPageScrolled already moves the indicator and the bar.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        int viewIndex;

        public TabClickListener(int index) {
            viewIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page triggers the page listener, which then moves the indicator.
            mViewPager.setCurrentItem(viewIndex);
        }
    }

    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        public int getIndicatorColor(int position);

        /**
         * @return return the color of the divider for {@code position}.
         */
        public int getDividerColor(int position);

    }
}
