/*
 * Shows the comment widget for one article, taken from the "articleId" extra, in a WebView and
 * turns link taps into a result for the caller. Both the main WebView and any popup window it
 * opens check each URL they are about to load. A URL with an "id" query parameter finishes the
 * activity with that id and isSlug false. Otherwise a "url" parameter finishes it with that URL's
 * last path segment and isSlug true. Popups are WebViews laid over the comments, and back closes
 * them first.
 */
package com.calvetix.joyonline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class Vuukel extends AppCompatActivity {
    /**
     * Null until ButterKnife.bind in onCreate, so that call must come before the toolbar and
     * WebView setup.
     */
    @BindView(R.id.activity_main_webview_comments) WebView mWebViewComments;
    @BindView(R.id.progress_view)  CircularProgressView prograssBar;
    @BindView(R.id.container)  RelativeLayout mContainer;
    @BindView(R.id.toolbar)  Toolbar toolbar;
    /**
     * The most recent popup window, or null; onBackPressed reads it to decide whether back closes
     * a popup.
     */
    public WebView popup;
    String articleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vuukel);
        ButterKnife.bind(this);
        // If the extra is missing this is null, and string concatenation then puts the text "null"
        // in the id parameter.
        articleid = getIntent().getStringExtra("articleId");
        setUpToolbar(toolbar);
        configWebView();
        mWebViewComments.loadUrl("https://cdn.vuukle.com/amp.html?" +
                "apiKey=YOUR_VUUKLE_API_KEY&host=news.example&id="+ articleid +"&img=&title=Newpost&url=");
    }

    private void setUpToolbar(Toolbar toolbar) {
        // These buttons are found inside the toolbar rather than bound by ButterKnife.
        final AppCompatImageButton backButton = toolbar.findViewById(R.id.backPressed);
        final AppCompatImageButton refreshPage = toolbar.findViewById(R.id.refreshPage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mWebViewComments.reload();
            }
        });
    }

     @Override
    public void onBackPressed() {
        // Back closes an open popup and reloads the comments, else goes back in the page's
        // history; only with neither does it leave the activity.
        if (popup != null && null != popup.getParent()) {
            // Clearing popup makes the next back press fall through to the history check.
            mContainer.removeView(popup);
            popup = null;
            mWebViewComments.reload();
        } else if (mWebViewComments.canGoBack()) {
            mWebViewComments.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void configWebView() {
        mWebViewComments.getSettings().setJavaScriptEnabled(true);
        mWebViewComments.getSettings().setDomStorageEnabled(true);
        // Without multiple-window support the WebView would not call onCreateWindow, and popup
        // links would not get their own window.
        mWebViewComments.getSettings().setSupportMultipleWindows(true);
        mWebViewComments.setWebChromeClient(new WebChromeClient(){
            // Last slug picked by a popup window; kept across popups
            private String link;

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage.message().contains("Comments initialized!")) {

                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg){
                // Each new window replaces the popup reference; an earlier popup still in the
                // container is not removed here.
                popup = new WebView(Vuukel.this);
                popup.getSettings().setJavaScriptEnabled(true);
                popup.getSettings().setPluginState(WebSettings.PluginState.ON);
                popup.getSettings().setSupportMultipleWindows(true);
                popup.setLayoutParams(view.getLayoutParams());
                // Drops the "; wv" token from the default user agent, so the popup's user agent no
                // longer carries the WebView marker.
                popup.getSettings().setUserAgentString(popup.getSettings().getUserAgentString().replace("; wv", ""));

                popup.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true cancels the load, and it does so before the progress bar
                        // is shown, so nothing is left spinning.
                        if(url.contains("login")){
                            return true;
                       }
                       prograssBar.setVisibility(View.VISIBLE);
                        view.stopLoading();
                        Uri uri = Uri.parse(url);
                        String docId = uri.getQueryParameter("id");
                        String urlParam = uri.getQueryParameter("url");
                        // A url parameter whose path ends in /news/my-story sets link to
                        // "my-story", which is used only when no id is present.
                        if(docId ==null && urlParam != null) {
                            link = Uri.parse(urlParam).getLastPathSegment();
                        }
                        if (docId != null) {
                            Intent intent = new Intent();
                            intent.putExtra("isSlug", false);
                            intent.putExtra("id", docId);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else if(link != null){
                            Intent intent = new Intent();
                            intent.putExtra("isSlug", true);
                            intent.putExtra("id", link);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        // false lets the WebView load the URL itself when neither branch has
                        // finished the activity.
                        return false;
                    }
                });

                popup.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        // The popup field keeps its reference, but with no parent the back handler
                        // skips the popup branch.
                        mContainer.removeView(window);
                    }
                });

                // Shown over the comments; onCloseWindow and back remove it again.
                mContainer.addView(popup);
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
                // Handing popup to the transport and sending the message completes the page's
                // window request, and true tells the WebView a window was created.
                resultMsg.sendToTarget();
                return true;
            }
        });

        mWebViewComments.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // As in the popup client, progress is shown only after the login check: a login
                // URL is consumed and loads nothing that would hide it again.
                if (url.contains("login")) {
                    return true;
                }
                prograssBar.setVisibility(View.VISIBLE);
                view.stopLoading();
                Uri uri = Uri.parse(url);
                String docId = uri.getQueryParameter("id");
                String urlParam = uri.getQueryParameter("url");
                // Unlike the popup client's field, this is local, so each URL is judged only by
                // its own parameters.
                String link = null;
                if (docId == null && urlParam != null) {
                    link = Uri.parse(urlParam).getLastPathSegment();
                }
                if (docId != null) {
                    Intent intent = new Intent();
                    intent.putExtra("isSlug", false);
                    intent.putExtra("id", docId);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (link != null) {
                    Intent intent = new Intent();
                    intent.putExtra("isSlug", true);
                    intent.putExtra("id", link);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
               // Shown at each page start and hidden by onPageFinished or onReceivedError.
               prograssBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                prograssBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the spinner so a failed load does not leave it visible.
                prograssBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { }
        });
    }
}
