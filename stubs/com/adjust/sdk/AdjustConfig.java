// Stand-in for the Adjust SDK's AdjustConfig (see Adjust).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
