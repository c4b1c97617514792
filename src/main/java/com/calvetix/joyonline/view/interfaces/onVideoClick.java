/*
 * Single-method click callback that hands its data over in a Bundle.
 */
package com.calvetix.joyonline.view.interfaces;

import android.os.Bundle;

public interface onVideoClick {
    void onClicked(Bundle bundle);
}
