/*
 * An ArrayAdapter for paged collections that can place ad banners among content rows. Pages arrive
 * as BaseCollection objects through add (appended, remembered as last) or addFirst (prepended,
 * remembered as first), and hasNextPageToLoad reads the next link of the last page. Once initAds
 * has set a helper that reports ads enabled, list positions 0, 10, 20 and so on are ads. getCount,
 * getItem, getItemId and getPosition then translate between list positions and indexes in the
 * underlying array. getView builds banners for ad positions and keeps them in adBanners for the
 * resume, pause and destroy calls, and asks subclasses for content rows.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.util.DfpAdsActivityHelper;
import com.garsaria.spontacts.util.DfpAdsBannerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this adapter if you want to use ads together with other content.
 */
public class BaseCollectionAdapter<T> extends ArrayAdapter<T> implements AdsAdapterInterface {

    private static final int ITEM_TYPE_CONTENT = 0;

    // to keep track of all of the ad views
    private SparseArray<DfpAdsBannerWrapper> adBanners = new SparseArray<>();

    /**
     * Null until initAds; while it is null the adapter behaves as a plain ArrayAdapter with one
     * view type.
     */
    private DfpAdsActivityHelper adsHelper = null;
    private BaseCollection<T> first;
    private BaseCollection<T> last;
    private String topAdPlacementName = null;
    private String centerAdPlacementName = null;
    private String defaultAdPlacementName = null;

    public BaseCollectionAdapter(Context context) {
        super(context, 0);
    }

    public void add(BaseCollection<T> last) {
        this.last = last;

        // Notification is suspended during the loop so the list redraws once; ArrayAdapter's
        // notifyDataSetChanged turns automatic notification back on.
        setNotifyOnChange(false);
        for (T object : last.getItems()) {
            add(object);
        }
        notifyDataSetChanged();
    }

    public void addFirst(BaseCollection<T> first) {
        this.first = first;

        setNotifyOnChange(false);
        for (T object : first.getItems()) {
            // Each item is inserted at index 0, so a page [a, b, c] ends up as c, b, a ahead of
            // the existing items.
            insert(object, 0);
        }
        notifyDataSetChanged();
    }

    public BaseCollection<T> getLast() {
        return last;
    }

    public void setFirst(BaseCollection<T> first) {
        this.first = first;
    }

    public BaseCollection<T> getFirst() {
        return first;
    }

    /**
     * Walks list positions, so with ads on, the result holds null at each ad position, such as
     * index 0.
     */
    public List<T> getItems() {
        List<T> items = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    public boolean hasNextPageToLoad() {
        BaseCollection<T> last = getLast();
        // True only when the last added page has a non-empty next link; clear resets last, so this
        // is false after clear.
        return last != null && last.getLinks() != null && !TextUtils.isEmpty(last.getLinks().getNext());
    }

    @Override
    public void initAds(DfpAdsActivityHelper adsHelper, String topAdPlacementName, String centerAdPlacementName, String defaultAdPlacementName) {
        this.adsHelper = adsHelper;
        this.topAdPlacementName = topAdPlacementName;
        this.centerAdPlacementName = centerAdPlacementName;
        this.defaultAdPlacementName = defaultAdPlacementName;
    }

    @Override
    public void resumeAdBannerViews() {
        // resume the ads
        DfpAdsBannerWrapper adBannerWrapper;
        for (int i = 0; i < adBanners.size(); i++) {
            adBannerWrapper = adBanners.valueAt(i);
            if (adBannerWrapper != null) {
                adBannerWrapper.getAdView().resume();
            }
        }
    }

    @Override
    public void pauseAdBannerViews() {
        // pause the ads
        DfpAdsBannerWrapper adBannerWrapper;
        for (int i = 0; i < adBanners.size(); i++) {
            adBannerWrapper = adBanners.valueAt(i);
            if (adBannerWrapper != null) {
                adBannerWrapper.getAdView().pause();
            }
        }
    }

    @Override
    public void destroyAdBannerViews() {
        // destroy the ads
        DfpAdsBannerWrapper adBannerWrapper;
        for (int i = 0; i < adBanners.size(); i++) {
            adBannerWrapper = adBanners.valueAt(i);
            if (adBannerWrapper != null) {
                adBannerWrapper.getAdView().destroy();
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types once ads are configured, even while the helper reports them disabled, so
        // ListView keeps separate recycle pools for ads and content.
        if (adsHelper == null) {
            return 1;
        }
        return 2;
    }

    private boolean hasAds() {
        return adsHelper != null && adsHelper.getAdsEnabled();
    }

    /**
     * Translate a position in the list view, to a "rowPosition" (position excluding ad positions).
     * (returns -1 if the current position should show an ad)
     */
    private int itemPosition2RowPosition(int itemPosition) {
        if (!hasAds()) {
            return itemPosition;
        }
        int itemRowPosition;
        if (itemPosition < FIRST_AD_POSITION) {
            itemRowPosition = itemPosition;
        } else if (getItemViewType(itemPosition) == ITEM_TYPE_AD) {
            // This is a position that is for an ad...
            itemRowPosition = -1;
        } else {
            // Counts the ads at or before this content position. For p = 11, (11 + 9) / 10 = 2 ads
            // (positions 0 and 10), giving row 9. For p = 9, 18 / 10 = 1 ad, giving row 8.
            int ads = (itemPosition + CONTENT_ROWS_BETWEEN_ADS) / (CONTENT_ROWS_BETWEEN_ADS + 1);
            itemRowPosition = itemPosition - ads;

        }
        return itemRowPosition;
    }

    /**
     * Translate a "rowPosition" (excluding ads) to a real position as in listView (including ads, position depends on the distribution of ads)
     */
    private int rowPosition2ItemPosition(int rowPosition) {
        if (!hasAds()) {
            return rowPosition;
        }
        int itemPosition;
        if (rowPosition < 0) {
            itemPosition = rowPosition;
        } else {
            // Inverse of the mapping above, with nine content rows per block. Row 9 gives (9 + 9)
            // / 9 = 2 ads and item 11; row 8 gives 17 / 9 = 1 ad and item 9.
            int ads = (rowPosition + CONTENT_ROWS_BETWEEN_ADS) / CONTENT_ROWS_BETWEEN_ADS;
            itemPosition = rowPosition + ads;

        }
        return itemPosition;
    }

    /**
     * The "view type" will be "1" for ads, "0" for every other position
     */
    @Override
    public int getItemViewType(int itemPosition) {
        if (!hasAds()) {
            return ITEM_TYPE_CONTENT;
        }
        // First Ad position is '0' and ads are to be shown periodically (is '10' at the moment)
        if (itemPosition % (CONTENT_ROWS_BETWEEN_ADS + 1) == FIRST_AD_POSITION) {
            return ITEM_TYPE_AD;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public void clear() {
        last = null;
        super.clear();
    }

    @Override
    public long getItemId(int position) {
        return itemPosition2RowPosition(position);
    }

    @Override
    public T getItem(int position) {
        int rowPosition = itemPosition2RowPosition(position);
        if (rowPosition < 0) {
            return null;
        } else {
            return super.getItem(rowPosition);
        }
    }

    @Override
    public int getPosition(T item) {
        // An item that is not found has a negative index, which is returned unchanged.
        return rowPosition2ItemPosition(super.getPosition(item));
    }

    @Override
    public int getCount() {
        if (!hasAds()) {
            return super.getCount();
        }
        if (super.getCount() == 0) {
            return 0;
        }
        if (super.getCount() <= 0) {
            return super.getCount();
        }
        // One leading ad plus one ad per nine items. For example, 9 items give (9 + 9) / 9 = 2 ads
        // and 11 positions, with ads at 0 and 10; 10 items give 2 ads and 12 positions.
        int ads = (super.getCount() + CONTENT_ROWS_BETWEEN_ADS) / CONTENT_ROWS_BETWEEN_ADS;
        return super.getCount() + ads;
    }

    @Override
    public View getView(int itemPosition, View convertView, ViewGroup parent) {
        // Ask for the type of view we are creating.
        int viewType = getItemViewType(itemPosition);

        if (viewType == ITEM_TYPE_CONTENT) {
            convertView = getContentRowView(itemPosition, convertView, parent);

        } else {
            // A recycled banner is removed from adBanners under the position it was built for, and
            // its ad view is destroyed; a fresh banner is built every time.
            if (convertView != null) {
                // release the recycled banner
                this.adBanners.remove(((DfpAdsBannerWrapper) convertView).getlistPosition());
                ((DfpAdsBannerWrapper) convertView).getAdView().destroy();

            }

            DfpAdsBannerWrapper newBannerView = new DfpAdsBannerWrapper(getContext());
            newBannerView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // Hide the banner initially.
            newBannerView.getAdView().setVisibility(View.GONE);
            // The stored position lets a later recycle remove this banner from adBanners.
            newBannerView.setlistPosition(itemPosition);

            adBanners.put(itemPosition, newBannerView);

            String currentAdPlacementName;
            // Position 0 uses the top placement, position 10 the center placement, and each later
            // ad position (20, 30, and so on) the default one.
            if (itemPosition == FIRST_AD_POSITION) {
                currentAdPlacementName = this.topAdPlacementName;
            } else if (itemPosition == CENTER_AD_POSITION) {
                currentAdPlacementName = this.centerAdPlacementName;
            } else {
                currentAdPlacementName = this.defaultAdPlacementName;
            }

            // adsHelper is non-null here, because the ad view type occurs only when hasAds finds
            // it set.
            adsHelper.refreshAdBannerView(newBannerView, currentAdPlacementName);

            convertView = newBannerView;
        }
        return convertView;
    }

    /**
     * Override to return own content rows
     */
    protected View getContentRowView(int position, View convertView, ViewGroup parent) {
        // Subclasses override this. position is a list position, which getItem translates.
        return null;
    }
}
