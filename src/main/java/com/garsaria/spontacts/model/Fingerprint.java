/*
 * Describes the client as JSON: the operating system, a version string taken from
 * Build.VERSION.RELEASE at construction, and an optional campaign. Each Campaign constant pairs a
 * wire name with string resources for a success message and an error message.
 */
package com.garsaria.spontacts.model;

import android.os.Build;

import com.garsaria.spontacts.R;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

public class Fingerprint implements Serializable {

    @JsonProperty("campaign")
    private Campaign campaign;

    @JsonProperty("os")
    private String os;

    @JsonProperty("os_version")
    private String osVersion;

    /**
     * Every new instance gets these defaults, including instances Jackson creates, so os and
     * os_version keys in incoming JSON overwrite them.
     */
    public Fingerprint() {
        this.os = "android";
        this.osVersion = Build.VERSION.RELEASE;
    }

    public Campaign getCampaign() {
        return campaign;
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public enum Campaign {
        TELEKOM_MEGADEAL("telekom_megadeal_2016", R.string.stream_show_megadeal_message,
                R.string.stream_show_nodeal_message),
        TELEKOM_PARTNERDEAL("telekom_partnerdeal_2016", R.string.stream_show_partnerdeal_message,
                R.string.stream_show_nodeal_message),
        JS_PLUS("js_plus_2016", R.string.stream_show_jsplus_positive_message,
                R.string.stream_show_jsplus_negative_message),
        /**
         * NONE uses -1 for both message ids, so callers need to check for it before they resolve a
         * string resource.
         */
        NONE("");

        private final String name;
        private final int successMessageResId;
        private final int errorMessageResId;

        Campaign(final String name) {
            this.name = name;
            this.successMessageResId = -1;
            this.errorMessageResId = -1;
        }

        Campaign(final String name, final int successMessageResId,
                 final int errorMessageResId) {
            this.name = name;
            this.successMessageResId = successMessageResId;
            this.errorMessageResId = errorMessageResId;
        }

        public int getSuccessMessageResId() {
            return successMessageResId;
        }

        public int getErrorMessageResId() {
            return errorMessageResId;
        }

        /**
         * Only the two Telekom constants count; JS_PLUS and NONE do not.
         */
        public boolean isTelekomCampaign() {
            return TELEKOM_MEGADEAL.equals(this) || TELEKOM_PARTNERDEAL.equals(this);
        }

        @JsonValue
        public String value() {
            return name;
        }

        @JsonCreator
        public static Campaign fromValue(String v) {
            for (Campaign c : Campaign.values()) {
                if (c.name.equals(v)) {
                    return c;
                }
            }
            return NONE;
        }
    }
}
