// Stand-in for the Obleno audio-ad SDK's stream-metadata entry (id, value, player position in ms)
// that the app forwards through OblenoSDK.onMetadata.
package com.obleno.sdk;

public class MetadataItem {

    public final String id;
    public final String value;
    public final long timestamp;

    public MetadataItem(String id, String value, long timestamp) {
        this.id = id;
        this.value = value;
        this.timestamp = timestamp;
    }
}
