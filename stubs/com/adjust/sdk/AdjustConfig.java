// Stand-in for the Adjust Android SDK 4.x AdjustConfig.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

    final Context context;
    final String appToken;
    final String environment;

    /**
     * Token and environment are not checked here, unlike the SDK, which rejects invalid ones.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }
}
