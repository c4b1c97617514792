/*
 * Looks up the alert list and toolbar in the inflated fragment view and writes them into
 * Alert_fragment's fields; unbind nulls both and may run once, a second call throwing
 * IllegalStateException.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;

public class Alert_fragment_ViewBinding implements Unbinder {
  private Alert_fragment target;

  /**
   * source is the fragment's own inflated root, not a window, so both ids must lie inside it.
   */
  public Alert_fragment_ViewBinding(Alert_fragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alertRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    Alert_fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
