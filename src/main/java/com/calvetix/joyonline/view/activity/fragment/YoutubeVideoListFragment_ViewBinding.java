/*
 * Binds the fragment's videos field to the RecyclerView with id recyclerView, throwing if the
 * layout lacks that view. unbind clears the field, and a second unbind throws because target is
 * already null.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;

public class YoutubeVideoListFragment_ViewBinding implements Unbinder {
  private YoutubeVideoListFragment target;

  public YoutubeVideoListFragment_ViewBinding(YoutubeVideoListFragment target, View source) {
    this.target = target;

    target.videos = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'videos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YoutubeVideoListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videos = null;
  }
}
