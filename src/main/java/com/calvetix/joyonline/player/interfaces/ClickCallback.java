/*
 * Optional hook that receives a station's metadata Bundle; by default it does nothing.
 */
package com.calvetix.joyonline.player.interfaces;

import android.os.Bundle;

public interface ClickCallback {
    default void onInternetRadioStationClick(Bundle mediaMetadata) {
    }
}
