/*
 * Click callbacks passing a Bundle for view-more, bookmark (with an int action) and article taps.
 */
package com.calvetix.joyonline.view.interfaces;

import android.os.Bundle;

public interface onViewMoreClick {
    void  onClick(Bundle bundle);
    void  onBookmarkClick(Bundle bundle,int action);
    void  onArticleClick(Bundle bundle);
}
