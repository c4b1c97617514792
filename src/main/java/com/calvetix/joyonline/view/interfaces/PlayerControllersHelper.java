/*
 * Callback for a play control, passing whether to play and a URL.
 */
package com.calvetix.joyonline.view.interfaces;

public interface PlayerControllersHelper {
    void onPlayClick(boolean play, String url);
}
