// Stand-in for the Obleno audio-ad SDK's ad event: its type and, for interactive ads, the media
// file to play and the stream to reconnect to afterwards. Built by whoever delivers the event
// (see OblenoSDK.deliverAdEvent).
package com.obleno.sdk;

import java.net.URL;

public class OblenoAdEvent {

    public enum AdEventType {
        IMPRESSION, SPEECH_RECORDING_STARTED, SPEECH_RECORDING_ENDED,
        INTERACTION_AD_EXTENDED, INTERACTION_AD_EXTENDED_FINISHED
    }

    public interface AdEventListener {
        void onAdEvent(OblenoAdEvent event);
    }

    private final AdEventType type;
    private final AdData adData;

    public OblenoAdEvent(AdEventType type, URL selectedMediaFileURLToPlay, URL reconnectStreamURL) {
        this.type = type;
        this.adData = new AdData(new InteractiveAdData(selectedMediaFileURLToPlay, reconnectStreamURL));
    }

    public AdEventType getType() {
        return type;
    }

    public AdData getAdData() {
        return adData;
    }

    public static class AdData {
        private final InteractiveAdData interactiveAdData;

        AdData(InteractiveAdData interactiveAdData) {
            this.interactiveAdData = interactiveAdData;
        }

        public InteractiveAdData getInteractiveAdData() {
            return interactiveAdData;
        }
    }

    public static class InteractiveAdData {
        private final URL selectedMediaFileURLToPlay;
        private final URL reconnectStreamURL;

        InteractiveAdData(URL selectedMediaFileURLToPlay, URL reconnectStreamURL) {
            this.selectedMediaFileURLToPlay = selectedMediaFileURLToPlay;
            this.reconnectStreamURL = reconnectStreamURL;
        }

        public URL getSelectedMediaFileURLToPlay() {
            return selectedMediaFileURLToPlay;
        }

        public URL getReconnectStreamURL() {
            return reconnectStreamURL;
        }
    }
}
