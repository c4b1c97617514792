package com.calvetix.joyonline.utility;

import com.calvetix.joyonline.model.homePageModel.HomeClass;

import java.util.List;

/**
 * Callbacks of ConvertHtmlToString, on the main thread.
 */
public interface DataLoadingInterface {
    void preExecute();

    void postExecute(List<HomeClass> list);
}
