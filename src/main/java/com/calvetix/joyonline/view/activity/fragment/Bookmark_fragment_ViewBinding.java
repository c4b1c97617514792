/*
 * The constructor resolves the four required views once per inflated view and writes them into the
 * fragment, so the fragment's fields hold those views only between construction and unbind.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

/**
 * Binds bookmark_screen's empty layout, list, toolbar and progress view onto Bookmark_fragment's
 * fields. unbind clears them and can be called only once.
 */
public class Bookmark_fragment_ViewBinding implements Unbinder {
  private Bookmark_fragment target;

  public Bookmark_fragment_ViewBinding(Bookmark_fragment target, View source) {
    this.target = target;

    // bookmarkNoDataLayout is resolved as a ConstraintLayout; any other view type under that id
    // fails the cast check with an exception naming the field.
    target.bookmarkNoDataLayout = Utils.findRequiredViewAsType(source, R.id.bookmarkNoDataLayout, "field 'bookmarkNoDataLayout'", ConstraintLayout.class);
    target.bookmarkRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookmarkRecyclerView, "field 'bookmarkRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is cleared, so its fields can
    // still be nulled below.
    Bookmark_fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bookmarkNoDataLayout = null;
    target.bookmarkRecyclerView = null;
    target.toolbar = null;
    target.progress_view = null;
  }
}
