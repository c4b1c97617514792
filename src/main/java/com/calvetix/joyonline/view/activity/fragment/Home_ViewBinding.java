/*
 * Copies four required views from a Home layout into the matching fields of its Home target,
 * looking each up by id and checking its type. unbind() nulls those fields and drops the target,
 * so a binding can be cleared only once.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class Home_ViewBinding implements Unbinder {
  private Home target;

  public Home_ViewBinding(Home target, View source) {
    this.target = target;

    target.topStoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.topStories, "field 'topStoriesRecyclerView'", RecyclerView.class);
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.mainScrollView, "field 'mainScrollView'", NestedScrollView.class);
    target.refreshPage = Utils.findRequiredViewAsType(source, R.id.refreshPage, "field 'refreshPage'", SwipeRefreshLayout.class);
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    Home target = this.target;
    // A second unbind() finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topStoriesRecyclerView = null;
    target.mainScrollView = null;
    target.refreshPage = null;
    target.progress_view = null;
  }
}
