package com.calvetix.joyonline.notificationService;

/**
 * Callbacks the service reports into; set through initilizeActivity and nulled when the player is
 * released.
 */
public interface PlayerState {

    //when media player state changed by buttons.
    void onPlaybackStateChanged(Integer state,boolean isPlaying);

    //update song position.
    void onSongPositionUpdate(Integer positionCounter);

    //set song notification state
    void setPause(boolean isPlaying);

    //when the song playing has error.
    void setError();
}
