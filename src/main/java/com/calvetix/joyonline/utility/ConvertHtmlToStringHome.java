package com.calvetix.joyonline.utility;

import android.os.AsyncTask;

import com.calvetix.joyonline.model.bannerData.HomeRecyclerModel;

/**
 * ConvertHtmlToString for one home section: decodes the titles of its posts off the main thread
 * and hands the section back through DataLoadingInterfaceHome.
 */
public class ConvertHtmlToStringHome extends AsyncTask<HomeRecyclerModel, Void, HomeRecyclerModel> {

    private final DataLoadingInterfaceHome dataLoadingInterface;

    public ConvertHtmlToStringHome(DataLoadingInterfaceHome dataLoadingInterface) {
        this.dataLoadingInterface = dataLoadingInterface;
    }

    @Override
    protected void onPreExecute() {
        dataLoadingInterface.preExecute();
    }

    @Override
    protected HomeRecyclerModel doInBackground(HomeRecyclerModel... models) {
        ConvertHtmlToString.decodeTitles(models[0].getHomedata());
        return models[0];
    }

    @Override
    protected void onPostExecute(HomeRecyclerModel homeRecyclerModel) {
        dataLoadingInterface.postExecute(homeRecyclerModel);
    }
}
