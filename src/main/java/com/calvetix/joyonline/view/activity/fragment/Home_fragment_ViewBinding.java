/*
 * Wires the watchLiveTv and listenLiveRadio views of a Home_fragment layout to its watchTv and
 * playRadio methods. Both views are required, and clicks go through ButterKnife's
 * DebouncingOnClickListener, which collapses rapid repeated clicks into one. The views are kept in
 * fields so unbind() can detach both listeners, and a second unbind() throws.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;

public class Home_fragment_ViewBinding implements Unbinder {
  private Home_fragment target;

  /**
   * The views are held only so unbind() can remove their listeners.
   */
  private View watchLiveTvView;

  private View listenLiveRadioView;

  public Home_fragment_ViewBinding(final Home_fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.watchLiveTv, "method 'watchTv'");
    watchLiveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.listenLiveRadio, "method 'playRadio'");
    listenLiveRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playRadio();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    watchLiveTvView.setOnClickListener(null);
    watchLiveTvView = null;
    listenLiveRadioView.setOnClickListener(null);
    listenLiveRadioView = null;
  }
}
