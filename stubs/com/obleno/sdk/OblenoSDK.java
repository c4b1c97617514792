// Stand-in for the Obleno audio-ad SDK's entry point (no ad server here). It keeps the config and
// the ad-event listener the app hands it; deliverAdEvent passes an ad event to that listener the way
// the SDK would. URLs are handed back undecorated; metadata reports are accepted.
package com.obleno.sdk;

import java.util.List;

public class OblenoSDK {

    private static OblenoSDKConfig config;
    private static OblenoAdEvent.AdEventListener adEventListener;

    public static void setOblenoSDKConfig(OblenoSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void setAdEventListener(OblenoAdEvent.AdEventListener listener) {
        adEventListener = listener;
    }

    /** Hands an ad event to the listener last set (call on the main thread, as the SDK does). */
    public static void deliverAdEvent(OblenoAdEvent event) {
        if (adEventListener != null) {
            adEventListener.onAdEvent(event);
        }
    }

    public static String decorateURL(String url) {
        return url;
    }

    public static void onMetadata(List<MetadataItem> metadataItems) {
    }
}
