package com.calvetix.joyonline.utility;

import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;

/**
 * Callbacks of ConvertHtmlToStringHome, on the main thread.
 */
public interface DataLoadingInterfaceHome {
    void preExecute();

    void postExecute(HomeRecyclerModel homeRecyclerModel);
}
