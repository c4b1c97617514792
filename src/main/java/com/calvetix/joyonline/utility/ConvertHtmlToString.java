/*
 * A single-use AsyncTask. onPreExecute calls preExecute on the main thread, then doInBackground
 * rewrites each post's rendered title in place on a worker thread. onPostExecute then passes that
 * same list to postExecute back on the main thread. ConvertHtmlToStringHome reuses decodeTitles.
 */
package com.calvetix.joyonline.utility;

import android.os.AsyncTask;

import androidx.core.text.HtmlCompat;

import com.calvetix.joyonline.model.homePageModel.HomeClass;

import java.util.List;

/**
 * Turns the posts' HTML-encoded titles (e.g. "&#8217;", "&amp;") into plain text off the main
 * thread and hands the same list back through DataLoadingInterface.
 */
public class ConvertHtmlToString extends AsyncTask<List<HomeClass>, Void, List<HomeClass>> {

    private final DataLoadingInterface dataLoadingInterface;

    public ConvertHtmlToString(DataLoadingInterface dataLoadingInterface) {
        this.dataLoadingInterface = dataLoadingInterface;
    }

    static void decodeTitles(List<HomeClass> list) {
        for (HomeClass homeClass : list) {
            // fromHtml turns entities into characters and drops tags; for example, "Tom &amp;
            // Jerry" becomes "Tom & Jerry". Each post needs a title object, or this line throws.
            homeClass.getTitle().setRendered(
                    HtmlCompat.fromHtml(homeClass.getTitle().getRendered(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString());
        }
    }

    @Override
    protected void onPreExecute() {
        dataLoadingInterface.preExecute();
    }

    @SafeVarargs
    @Override
    protected final List<HomeClass> doInBackground(List<HomeClass>... lists) {
        // Only the first list given to execute is decoded. It is changed in place and returned as
        // it is, not copied.
        decodeTitles(lists[0]);
        return lists[0];
    }

    @Override
    protected void onPostExecute(List<HomeClass> list) {
        dataLoadingInterface.postExecute(list);
    }
}
