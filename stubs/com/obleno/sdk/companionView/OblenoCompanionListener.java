// Stand-in for the Obleno audio-ad SDK's companion-banner callbacks (no companion ads arrive here).
package com.obleno.sdk.companionView;

public interface OblenoCompanionListener {
    void onCompanionViewWillLoadAd(OblenoCompanionView companionView);

    void onCompanionViewDidDisplayAd(OblenoCompanionView companionView);

    void onCompanionViewDidFailToDisplay(OblenoCompanionView companionView, String companionUrl, String message);

    void onCompanionViewOutOfContext(OblenoCompanionView companionView);
}
