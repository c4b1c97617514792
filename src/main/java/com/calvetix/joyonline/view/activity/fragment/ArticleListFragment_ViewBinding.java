/*
 * Binds the article RecyclerView, progress view and toolbar from a fragment's root view into
 * ArticleListFragment's fields, and nulls them in unbind, which throws if called a second time.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    // dataView is filled from the id recyclerView; the lookup throws with a message naming
    // dataView if that id is absent from the layout.
    target.dataView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'dataView'", RecyclerView.class);
    target.prograssBar = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'prograssBar'", CircularProgressView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataView = null;
    target.prograssBar = null;
    target.toolbar = null;
  }
}
