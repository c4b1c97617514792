/*
 * Shows a web page's content inside a local HTML template. onCreateView inflates and binds the
 * layout once, configures the WebView and reads the saved text-size index. It then requests the
 * page named by the "webUrl" argument through DataService. When the response arrives, updatePage
 * formats the asset template with a font size from the text-size list and the returned content,
 * then loads the result as HTML with the asset folder as base. The progress indicator shows while
 * a page loads and hides when loading finishes, fails or the request ends.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.TextSizeModel;
import com.calvetix.joyonline.model.WebpageResponse;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

public class Webview_fragment extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progressbar)
    CircularProgressView progressView;
    private String url, webTitle;
    private View view;
    private List<TextSizeModel> textSizeModelList = new ArrayList<>();
    /**
     * Index into textSizeModelList, read from shared preferences under "text_state".
     */
    private int textSizeState = 0;

    public Webview_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in a field, so coming back to this fragment reuses it and
        // sends no second request.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.website_data_screen, container, false);
        ButterKnife.bind(this, view);
        setUpToolBar();
        // Must be filled before updatePage reads it by index.
        textSizeModelList = Constants.getTextSizeList();

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        // Replaces the client set on the line above, so only this one receives callbacks.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressView.setVisibility(View.GONE);
            }

            // Returning true tells the WebView that the host handles the URL. Nothing is loaded
            // here, so links tapped inside the page do not navigate.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        // With no saved value the index is 3, so the list from Constants needs at least four
        // entries.
        textSizeState = Application.shardPref.getInt("text_state", 3);
        getWebpageContent();
        return view;
    }

    private void getWebpageContent() {
        DataService dataService = new DataService();
        // Both outcomes hide the progress view. A successful call with a null body leaves the
        // WebView empty.
        dataService.setOnServerListener(new DataService.ServerResponseListner<WebpageResponse>() {
            @Override
            public void onDataSuccess(WebpageResponse response, int responseCode) {
                if (response != null) {
                    updatePage(response.getContent());
                }
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onDataFailure() {
                progressView.setVisibility(View.GONE);
            }
        });
        // Requires arguments holding a "webUrl" string. HttpUrl.parse returns null for text that
        // is not a valid http or https URL.
        dataService.getWebpage(HttpUrl.parse(getArguments().getString("webUrl")));
    }

    /**
     * The template must hold two format specifiers, taking the font size first and the content
     * second.
     */
    private void updatePage(String content) {
        try {
            InputStream in = view.getContext().getAssets().open("privacy_policy.html");
            // available() is taken as the whole asset length, and a single read fills the buffer.
            byte[] outputBytes = new byte[in.available()];
            in.read(outputBytes);
            in.close();
            // new String(byte[]) decodes with the platform default charset.
            String bytesToString = new String(outputBytes);
            String formatedString = String.format(bytesToString, textSizeModelList.get(textSizeState).getFontSize(), content);
            // The asset-folder base URL lets relative references in the template resolve to files
            // under assets.
            mWebView.loadDataWithBaseURL("file:///android_asset/", formatedString, "text/html", "UTF-8", null);
        } catch (Exception e) {

        }
    }

    private void setUpToolBar() {
        // Both views are looked up inside the toolbar layout. The title is the "title" argument in
        // upper case, and a missing title throws.
        ImageView imageView = toolbar.findViewById(R.id.backPressed);
        TextView titleTextView = toolbar.findViewById(R.id.title);
        titleTextView.setText(getArguments().getString("title").toUpperCase());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes up one step in the navigation graph hosted by nav_host_fragment.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp();
            }
        });
    }
}
