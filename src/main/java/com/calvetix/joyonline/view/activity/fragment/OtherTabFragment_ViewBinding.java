/*
 * Resolves the progress view, list and swipe-refresh container of OtherTabFragment's layout into
 * its fields, and nulls the same three in unbind; unlike the other fragment bindings here, no
 * toolbar is bound.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class OtherTabFragment_ViewBinding implements Unbinder {
  private OtherTabFragment target;

  public OtherTabFragment_ViewBinding(OtherTabFragment target, View source) {
    this.target = target;

    target.prograssBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'prograssBar'", CircularProgressView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // refreshPage must be a SwipeRefreshLayout in the layout, or the typed lookup throws naming
    // 'refreshPage'.
    target.refreshPage = Utils.findRequiredViewAsType(source, R.id.refreshPage, "field 'refreshPage'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OtherTabFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prograssBar = null;
    target.recyclerView = null;
    target.refreshPage = null;
  }
}
