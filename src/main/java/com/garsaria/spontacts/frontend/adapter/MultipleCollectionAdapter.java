/*
 * Merges the item lists of several sections into one list and adds extra rows: a header row
 * between non-empty sections and, once an enabled ads helper is set, ad rows at fixed intervals.
 * set() rebuilds the ArrayAdapter's own list from every section in section order, so that list
 * holds content items only. getCount, getItemViewType and getItemForRow each work out the row
 * layout again from contentSize on every call. getItem and getItemId use getItemForRow to turn a
 * list row back into an index in the content-only list. Ad banners made in getView are kept by row
 * so the lifecycle methods can pause, resume or destroy them.
 */
package com.garsaria.spontacts.frontend.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.garsaria.spontacts.model.BaseCollection;
import com.garsaria.spontacts.util.DfpAdsActivityHelper;
import com.garsaria.spontacts.util.DfpAdsBannerWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultipleCollectionAdapter<T> extends ArrayAdapter<T> implements AdsAdapterInterface {

    /**
     * Rows follow the order in which sections were first passed to set(), not the order of these
     * constants, because content is a LinkedHashMap and putting an existing key again keeps its
     * place.
     */
    public enum Section {
        NORMAL,
        EXTENDED
    }
    static final int ITEM_TYPE_CONTENT = 0;
    static final int ITEM_TYPE_SECTION_HEADER = 2;
    /**
     * Section collections in insertion order; set() walks this map to rebuild the flat item list.
     */
    private Map<Section, BaseCollection<T>> content = new LinkedHashMap<Section, BaseCollection<T>>();

    /**
     * Item count of each section as taken at set() time; all row arithmetic reads these sizes, and
     * a size of 0 makes a section add neither items nor a header.
     */
    private Map<Section, Integer> contentSize = new LinkedHashMap<Section, Integer>();

    /**
     * Live ad banners keyed by the list row they were created for, so the lifecycle methods below
     * reach each one.
     */
    private SparseArray<DfpAdsBannerWrapper> adBanners = new SparseArray<DfpAdsBannerWrapper>();

    private DfpAdsActivityHelper adsHelper = null;
    private String topAdPlacementName = null;
    private String centerAdPlacementName = null;
    private String defaultAdPlacementName = null;

    MultipleCollectionAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Replaces one section and rebuilds the whole flat list; e.g. set(NORMAL, 3 items) then
     * set(EXTENDED, 2 items) leaves five items with NORMAL's first, and calling set(NORMAL, ...)
     * again keeps NORMAL in front.
     */
    public void set(Section section, BaseCollection<T> items) {
        setNotifyOnChange(false);
        contentSize.put(section, items.getItems().size());
        content.put(section, items);
        // super.clear() is used rather than this.clear(), which would also drop the section maps
        // just updated.
        super.clear();
        for (BaseCollection<T> collection : content.values()) {
            for (T item : collection.getItems()) {
                add(item);
            }
        }
        // One notification after all adds; ArrayAdapter's notifyDataSetChanged also turns
        // automatic notification back on after setNotifyOnChange(false).
        notifyDataSetChanged();
    }

    /**
     * Walks every list row through the overridden getItem, so the result has getCount() entries
     * with null at each ad and header row, not just the content items.
     */
    public List<T> getItems() {
        ArrayList<T> result = new ArrayList<T>();
        for (int i = 0; i < getCount(); i++) {
            result.add(getItem(i));
        }

        return result;
    }

    /**
     * Sums each section collection's own total count, skipping null collections; it is not derived
     * from the rows shown.
     */
    public int getTotalCount() {
        int totalCount = 0;

        for (BaseCollection<T> collection : content.values()) {
            if (collection != null) {
                totalCount += collection.getTotalCount();
            }
        }

        return totalCount;
    }

    /**
     * True when there is no NORMAL section or the item is not among NORMAL's items, as compared by
     * contains, which uses equals.
     */
    public boolean isExtendedItem(T item) {
        BaseCollection<T> collection = content.get(Section.NORMAL);

        if (collection != null) {
            return !collection.getItems().contains(item);
        }
        return true;
    }

    private boolean hasAds() {
        return adsHelper != null && adsHelper.getAdsEnabled();
    }

    // mimicks super.getItem(position) but adjusts for padding(and sections)
    private int getItemForRow(int row) {
        // no super.getItem() for ads
        if (getItemViewType(row) == ITEM_TYPE_AD || getItemViewType(row) == ITEM_TYPE_SECTION_HEADER) {
            return -1;
        }

        // Ads at or before this row; e.g. row 11 gives floor(1.1) + 1 = 2, for the ads at rows 0
        // and 10.
        int adOffset = 0;
        if (hasAds()) {
            adOffset = (int) (Math.floor((double) row / 10) + 1);
        }

        int actual = 0;
        // Starts at -1 because the first non-empty section has no header before it; each later one
        // adds one header row ahead of its items.
        int headerCount = -1;

        // Example with ads on and sections of 3 and 2 items: row 5 has adOffset 1; the first
        // section gives 3 + 0 + 1 = 4, not above 5, the second gives 5 + 1 + 1 = 7, so row 5 maps
        // to 5 - 1 - 1 = 3, the first EXTENDED item.
        for (int sectionSize : contentSize.values()) {
            if (sectionSize != 0) {
                actual += sectionSize;
                headerCount++;
                if (row < actual + headerCount + adOffset) {
                    return row - headerCount - adOffset;
                }
            }
        }
        return -1;
    }

    /**
     * One view type only when ads are off and exactly one section was set since the last clear(),
     * since then that section's header would fall at getCount() and only content rows appear;
     * other cases report 3 so ListView keeps separate recycle pools for content, header and ad
     * rows.
     */
    @Override
    public int getViewTypeCount() {
        if (!hasAds() && content.keySet().size() > 1) {
            return 3;
        } else if (!hasAds() && content.keySet().size() == 1) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // show an ad at every 10th position 0, 10, 20, ...
        if (hasAds() && position % 10 == 0) {
            return ITEM_TYPE_AD;
        }

        // Example with ads on and sections of 3 and 2 items: the first section gives actual 3,
        // nbrOfHeaders 0 and calculateNumberOfAds(4) = 1, so row 4 is the header, after the ad at
        // row 0 and items at rows 1 to 3.
        int nbrOfHeaders = -1;
        int actual = 0;
        int nbrOfAds = 0;

        for (int sectionSize : contentSize.values()) {
            if (sectionSize != 0) {
                nbrOfHeaders++;
                actual += sectionSize;
                if (hasAds()) {
                    nbrOfAds = calculateNumberOfAds(actual + nbrOfHeaders + 1);
                }
                // The header sits after its section's items, ads and earlier headers. For the last
                // section this is not below getCount, so that header is never shown.
                if (position == actual + nbrOfAds + nbrOfHeaders) {
                    return ITEM_TYPE_SECTION_HEADER;
                }
            }
        }

        return ITEM_TYPE_CONTENT;
    }

    private int calculateNumberOfAds(int actual) {
        // Ads needed for this many non-ad rows, with each ad followed by 9 rows. 0 gives 0, 1-9
        // give 1, 10-18 give 2 and 19 gives 3.
        return (int) (Math.floor((double) (actual - 1) / CONTENT_ROWS_BETWEEN_ADS) + 1);
    }

    @Override
    public void clear() {
        // Fresh maps as well as an empty ArrayAdapter list, so a later set() rebuilds only from
        // sections passed after this call.
        content = new LinkedHashMap<Section, BaseCollection<T>>();
        contentSize = new LinkedHashMap<Section, Integer>();
        super.clear();
    }

    @Override
    public T getItem(int row) {
        // row is a list row; it becomes a flat index in the content-only list, and -1 (an ad or
        // header row) yields null.
        int position = getItemForRow(row);

        if (position < 0) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getPosition(T item) {
        throw new UnsupportedOperationException("getPosition is not implemented");
    }

    /**
     * The flat content index serves as the id, so ad and header rows all get -1 and ids shift
     * whenever an earlier section changes size.
     */
    @Override
    public long getItemId(int row) {
        return getItemForRow(row);
    }

    @Override
    public int getCount() {
        // Counts items, one header between each pair of non-empty sections, and ads; e.g. sections
        // of 3 and 2 give 5 + 1 = 6 rows without ads and 6 + calculateNumberOfAds(6) = 7 with ads.
        int superCount = 0;
        int headerCount = -1;

        for (int sectionSize : contentSize.values()) {
            if (sectionSize != 0) {
                superCount += sectionSize;
                headerCount++;
            }
        }

        int adCount = 0;
        if (hasAds()) {
            adCount = calculateNumberOfAds(superCount + Math.max(headerCount, 0));
        }
        // Without any non-empty section, headerCount stays -1. The clamp keeps the header count at
        // 0.
        if (headerCount < 0) headerCount = 0;

        return superCount + headerCount + adCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == ITEM_TYPE_CONTENT) {
            return getContentRowView(position, convertView, parent);
        } else if (getItemViewType(position) == ITEM_TYPE_SECTION_HEADER) {
            return getSectionHeaderRowView(position, convertView, parent);
        } else {

            // In case recycled view was used.
            if (convertView != null) {
                // Unregisters the recycled banner under the row it was created for before its ad
                // view is destroyed; the cast holds because ListView only passes a convertView of
                // the same view type.
                adBanners.remove(((DfpAdsBannerWrapper) convertView).getlistPosition());

                // We know that our recycled view IS an ad
                ((DfpAdsBannerWrapper) convertView).getAdView().destroy(); // Saves memory
            }

            // Creating a new banner
            DfpAdsBannerWrapper adBanner = new DfpAdsBannerWrapper(getContext());
            adBanner.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            adBanner.getAdView().setVisibility(View.GONE);

            adBanner.setlistPosition(position);

            String placement = null;

            // A new banner is made on every bind and registered under this row, so pause, resume
            // and destroy reach it.
            adBanners.put(position, adBanner);

            // The placement depends on the row itself: the first and center ad rows get their own
            // placement names, and every other ad row gets the default one.
            switch (position) {
                case FIRST_AD_POSITION:
                    placement = topAdPlacementName;
                    break;
                case CENTER_AD_POSITION:
                    placement = centerAdPlacementName;
                    break;
                default:
                    placement = defaultAdPlacementName;
                    break;
            }
            // adsHelper is non-null here because ad rows are only reported while hasAds() is true.
            adsHelper.refreshAdBannerView(adBanner, placement);
            return adBanner;
        }
    }

    /**
     * position is the list row counting ad and header rows; overrides here and in
     * getContentRowView should read data through the overridden getItem(position), which applies
     * the row mapping.
     */
    protected View getSectionHeaderRowView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected View getContentRowView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Until this is called with a helper whose getAdsEnabled() is true there are no ad rows; after
     * it, getCount and the row mapping include ads on their next call, since they check hasAds()
     * each time.
     */
    @Override
    public void initAds(DfpAdsActivityHelper helper, String topAdPlacementName, String centerAdPlacementName, String defaultAdPlacementName) {
        this.adsHelper = helper;
        this.topAdPlacementName = topAdPlacementName;
        this.centerAdPlacementName = centerAdPlacementName;
        this.defaultAdPlacementName = defaultAdPlacementName;
    }

    @Override
    public void resumeAdBannerViews() {
        for (int i = 0; i < adBanners.size(); i++) {
            DfpAdsBannerWrapper adWrapper = adBanners.valueAt(i);
            if (adWrapper != null) {
                adWrapper.getAdView().resume();
            }
        }
    }

    @Override
    public void pauseAdBannerViews() {
        for (int i = 0; i < adBanners.size(); i++) {
            DfpAdsBannerWrapper adWrapper = adBanners.valueAt(i);
            if (adWrapper != null) {
                adWrapper.getAdView().pause();
            }
        }
    }

    /**
     * Destroys every registered ad view but leaves the entries in adBanners.
     */
    @Override
    public void destroyAdBannerViews() {
        for (int i = 0; i < adBanners.size(); i++) {
            DfpAdsBannerWrapper adWrapper = adBanners.valueAt(i);
            if (adWrapper != null) {
                adWrapper.getAdView().destroy();
            }
        }
    }
}
