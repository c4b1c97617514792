/*
 * Connects a PlayerActivity to the views inside a given root view and forwards taps to its
 * methods. The constructor looks up each view by id, stores the typed views in the activity's
 * fields, and gives the clickable ones debounced listeners that call controlPlayer,
 * setMuteorUnmute, priviousChannel, forwordChannel or backpressed. unbind undoes this: it clears
 * the activity's view fields and removes every listener. unbind works only once, after
 * construction.
 */
package com.calvetix.joyonline.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.calvetix.joyonline.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null to detect a second call.
   */
  private PlayerActivity target;

  /**
   * The clickable views are kept only so unbind can detach their listeners; rewind, forward and
   * back have no field on the activity.
   */
  private View playView;

  private View volumeView;

  private View rewindView;

  private View forwordView;

  private View backPressedView;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'controlPlayer'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    playView = view;
    // A debouncing listener ignores taps that arrive before its re-enable runs, so a quick double
    // tap calls controlPlayer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlPlayer();
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.volume, "field 'volume' and method 'setMuteorUnmute'");
    target.volume = Utils.castView(view, R.id.volume, "field 'volume'", ImageView.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMuteorUnmute();
      }
    });
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.channelName1 = Utils.findRequiredViewAsType(source, R.id.channelName1, "field 'channelName1'", TextView.class);
    target.tagLineAbove = Utils.findRequiredViewAsType(source, R.id.tagLine, "field 'tagLineAbove'", TextView.class);
    target.volumeBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'volumeBar'", SeekBar.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", RelativeLayout.class);
    target.radioChannel = Utils.findRequiredViewAsType(source, R.id.radioChannel, "field 'radioChannel'", RecyclerView.class);
    target.playerAdView = Utils.findRequiredViewAsType(source, R.id.playerAdView, "field 'playerAdView'", AdManagerAdView.class);
    // Only a listener is attached here; the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rewind, "method 'priviousChannel'");
    rewindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priviousChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.forword, "method 'forwordChannel'");
    forwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwordChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.backPressed, "method 'backpressed'");
    backPressedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backpressed();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.progressbar = null;
    target.volume = null;
    target.channelName = null;
    target.channelName1 = null;
    target.tagLineAbove = null;
    target.volumeBar = null;
    target.playerView = null;
    target.radioChannel = null;
    target.playerAdView = null;

    // Each listener is an anonymous class that holds target, so removing it means the views no
    // longer keep the activity alive.
    playView.setOnClickListener(null);
    playView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    rewindView.setOnClickListener(null);
    rewindView = null;
    forwordView.setOnClickListener(null);
    forwordView = null;
    backPressedView.setOnClickListener(null);
    backPressedView = null;
  }
}
