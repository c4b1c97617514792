/*
 * Binds the toolbar and live TV list into LiveTv's fields, using the window's decor view when only
 * the activity is given; unbind nulls both and throws if called again.
 */
package com.calvetix.joyonline.view.activity.media;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;

public class LiveTv_ViewBinding implements Unbinder {
  private LiveTv target;

  public LiveTv_ViewBinding(LiveTv target) {
    // This searches the whole window, so the activity's content view must already be set when the
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  public LiveTv_ViewBinding(LiveTv target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.liveTvRecyclerView = Utils.findRequiredViewAsType(source, R.id.liveTvRecyclerView, "field 'liveTvRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LiveTv target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.liveTvRecyclerView = null;
  }
}
