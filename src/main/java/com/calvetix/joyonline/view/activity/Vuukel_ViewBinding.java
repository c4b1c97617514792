/*
 * Fills the activity's view fields from a layout tree when constructed and empties them again in
 * unbind, so the fields hold views only between those two calls.
 */
package com.calvetix.joyonline.view.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

/**
 * Binds the comments web view, progress view, container and toolbar of activity_vuukel onto
 * Vuukel's fields. unbind clears them and can be called only once.
 */
public class Vuukel_ViewBinding implements Unbinder {
  private Vuukel target;

  /**
   * For an activity, the search root is the whole window's decor view, so the content view must
   * already be set before this runs.
   */
  public Vuukel_ViewBinding(Vuukel target) {
    this(target, target.getWindow().getDecorView());
  }

  public Vuukel_ViewBinding(Vuukel target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout lacking any of these four views cannot bind.
    target.mWebViewComments = Utils.findRequiredViewAsType(source, R.id.activity_main_webview_comments, "field 'mWebViewComments'", WebView.class);
    target.prograssBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'prograssBar'", CircularProgressView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    Vuukel target = this.target;
    // Clearing target first makes a second unbind throw instead of quietly re-nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebViewComments = null;
    target.prograssBar = null;
    target.mContainer = null;
    target.toolbar = null;
  }
}
