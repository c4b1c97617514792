/*
 * Receives playback position updates and play-state changes with a time.
 */
package com.calvetix.joyonline.view.interfaces;

public interface PlayerUpdateListener {
    void onSongPositionUpdate(Integer time);
    void onStateChange(Integer time,boolean isPlaying);
}
