/*
 * Wires a Setting_fragment to its inflated layout. The constructor looks up the toolbar and the
 * autoplay switch and stores them in the fragment's fields. It then attaches a debouncing click
 * listener to each of five action views, and all five forward to the fragment's single onClick.
 * Each action view is kept in a field so that unbind can detach its listener and release it.
 * unbind may run only once after construction, because a second call finds target cleared and
 * throws.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.suke.widget.SwitchButton;

public class Setting_fragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which also marks that the bindings were already released.
   */
  private Setting_fragment target;

  private View viewActionPrivacyPolicy;

  private View viewActionTermsService;

  private View viewActionAlert;

  private View viewActionArticle;

  private View viewActionFeedback;

  public Setting_fragment_ViewBinding(final Setting_fragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source lacks the id or the view has another type, so a
    // layout without these views fails here at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.SwitchButton = Utils.findRequiredViewAsType(source, R.id.autoPlaySwitchButton, "field 'SwitchButton'", SwitchButton.class);
    View view;
    // One local is reused for each action. All five listeners call the same target.onClick, which
    // tells the actions apart by the clicked view passed in.
    view = Utils.findRequiredView(source, R.id.actionPrivacyPolicy, "method 'onClick'");
    viewActionPrivacyPolicy = view;
    // The debouncing listener drops clicks that arrive too soon after a previous one, so quick
    // repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionTermsService, "method 'onClick'");
    viewActionTermsService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionAlert, "method 'onClick'");
    viewActionAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionArticle, "method 'onClick'");
    viewActionArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.actionFeedback, "method 'onClick'");
    viewActionFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Setting_fragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.SwitchButton = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the fragment.
    viewActionPrivacyPolicy.setOnClickListener(null);
    viewActionPrivacyPolicy = null;
    viewActionTermsService.setOnClickListener(null);
    viewActionTermsService = null;
    viewActionAlert.setOnClickListener(null);
    viewActionAlert = null;
    viewActionArticle.setOnClickListener(null);
    viewActionArticle = null;
    viewActionFeedback.setOnClickListener(null);
    viewActionFeedback = null;
  }
}
