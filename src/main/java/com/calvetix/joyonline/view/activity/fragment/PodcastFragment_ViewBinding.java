/*
 * Connects PodcastFragment's two annotated fields to views in the inflated layout and clears them
 * again on unbind, after which a second unbind fails.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;

public class PodcastFragment_ViewBinding implements Unbinder {
  private PodcastFragment target;

  public PodcastFragment_ViewBinding(PodcastFragment target, View source) {
    this.target = target;

    // The view is looked up by id and cast to the field's type. The string names the field in the
    // error raised if the view is missing.
    target.postCastChannelList = Utils.findRequiredViewAsType(source, R.id.podcastChannel, "field 'postCastChannelList'", RecyclerView.class);
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", CircularProgressView.class);
  }

  @Override
  public void unbind() {
    PodcastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postCastChannelList = null;
    target.progress_view = null;
  }
}
