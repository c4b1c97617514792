/*
 * Binds the toolbar, WebView and progress view of a web page screen into Webview_fragment's
 * fields, and nulls them in unbind, which throws IllegalStateException on a second call.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class Webview_fragment_ViewBinding implements Unbinder {
  private Webview_fragment target;

  public Webview_fragment_ViewBinding(Webview_fragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    // progressView comes from the id progressbar, not progress_view as in the other screens, so
    // layouts for this fragment need that id.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressView'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    Webview_fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mWebView = null;
    target.progressView = null;
  }
}
