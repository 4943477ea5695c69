/*
 * Parses a JSON string into one tracking event: a tracking id from "tid", a string-to-string map
 * from "ec", an action from "ea", a label from "el" and a five-slot list from "cd". The
 * constructor does all parsing once, and the getters return the stored fields themselves.
 */
package com.garsaria.spontacts.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingData {

    public static String CATEGORY_OPENED = "opened";
    public static String CATEGORY_RECEIVED = "received";

    public static String EXTRA_TRACKING_DATA = "extra_tracking_data";

    private String mTrackingId;
    private Map<String, String> mEventCategory;
    private String mEventAction;
    private String mEventLabel;
    private List<String> mCustomDimensions;

    public String getTrackingId() {
        return mTrackingId;
    }

    public Map<String, String> getEventCategory() {
        return mEventCategory;
    }

    public String getEventAction() {
        return mEventAction;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public List<String> getCustomDimensions() {
        return mCustomDimensions;
    }

    /**
     * An invalid JSON string throws JSONException before any field is read, so every field stays
     * null; a missing text key instead yields the empty string from optString.
     */
    public TrackingData(String trackingJSON) {

        String tId = null;
        Map<String, String> eC = null;
        String eA = null;
        String eL = null;
        List<String> cD = null;
        try {
            JSONObject json = new JSONObject(trackingJSON);
            tId = json.optString("tid");
            eC = toMap(json.optJSONObject("ec"));
            eA = json.optString("ea");
            eL = json.optString("el");
            cD = toList(json.optJSONObject("cd"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTrackingId = tId;
        mEventCategory = eC;
        mEventAction = eA;
        mEventLabel = eL;
        mCustomDimensions = cD;

    }

    // Keys are 1-based dimension indices ("1".."5")
    private List<String> toList(JSONObject jsonObject) {
        // Slots with no usable key stay null; for {"2":"a","9":"b","x":"c"}, "2" fills index 1,
        // "9" is out of range and "x" is not a number, giving [null, "a", null, null, null].
        String[] ret = new String[5];

        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();

            int keyNumber;
            try {
                keyNumber = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                continue;
            }
            keyNumber--;
            if (keyNumber < 0 || keyNumber >= ret.length) {
                continue;
            }

            try {
                ret[keyNumber] = (String) jsonObject.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Arrays.asList wraps the array, so the list has a fixed size of five: set works, while
        // add or remove throws UnsupportedOperationException.
        return Arrays.asList(ret);
    }

    private Map<String, String> toMap(JSONObject jsonobj) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Each key of the object is copied into the map under the same name.
                map.put(key, (String) jsonobj.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return map;
    }
}
