/*
 * Resolves the toolbar, video list and YouTube player view from the fragment's root into
 * YoutubePlayerFragment's fields; unbind clears all three and refuses a second call.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class YoutubePlayerFragment_ViewBinding implements Unbinder {
  private YoutubePlayerFragment target;

  public YoutubePlayerFragment_ViewBinding(YoutubePlayerFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // playListsView is read from the id vedioList; a layout lacking that id makes the constructor
    // throw with a message naming playListsView.
    target.playListsView = Utils.findRequiredViewAsType(source, R.id.vedioList, "field 'playListsView'", RecyclerView.class);
    // unbind only drops this reference; the player view itself is not released by this class.
    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.youtubePlayerView, "field 'youTubePlayerView'", YouTubePlayerView.class);
  }

  @Override
  public void unbind() {
    YoutubePlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.playListsView = null;
    target.youTubePlayerView = null;
  }
}
