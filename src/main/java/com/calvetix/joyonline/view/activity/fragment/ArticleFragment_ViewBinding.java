/*
 * Connects an ArticleFragment to the views of its layout and undoes that link later. The
 * constructor looks up the web view, toolbar and progress view by id and stores them straight into
 * the fragment's fields. It then gives six buttons click listeners that each call one fragment
 * method. Each button is also kept in a field of its own so that unbind can detach its listener.
 * unbind must run at most once after construction, and afterwards the fragment's view fields are
 * null.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class ArticleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ArticleFragment target;

  private View backPressedView;

  private View shareView;

  private View whatsappView;

  private View twitterView;

  private View vuukelCommentView;

  private View facebookShareView;

  public ArticleFragment_ViewBinding(final ArticleFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error quoting the given description when the id is absent
    // from source, so a layout without any one of these ids cannot be bound.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.prograssBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'prograssBar'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.backPressed, "method 'backButton'");
    backPressedView = view;
    // The debouncing listener drops repeat clicks that arrive in the same burst, so a quick double
    // tap calls backButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'shareNews'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp, "method 'shareNewsOnWhatsapp'");
    whatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNewsOnWhatsapp();
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter, "method 'shareNewsOnTwitter'");
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareNewsOnTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.vuukelComment, "method 'openVuukelFragment'");
    vuukelCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVuukelFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookShare, "method 'sharefacebook'");
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sharefacebook();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleFragment target = this.target;
    // Reading the field into a local and then clearing it means a second call takes this branch
    // instead of clearing the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.prograssBar = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold
    // listeners that point back to the fragment.
    backPressedView.setOnClickListener(null);
    backPressedView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    whatsappView.setOnClickListener(null);
    whatsappView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    vuukelCommentView.setOnClickListener(null);
    vuukelCommentView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
  }
}
