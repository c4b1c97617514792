/*
 * Wires the podcast player screen: eleven views are found and stored in PodcastPlayerFragment's
 * fields, and six views get click listeners that forward taps to the fragment's methods. Play and
 * volume are both stored and listened to, while back, previous, next and stop only get listeners,
 * so this binding keeps its own reference to each of the six clickable views. unbind nulls the
 * eleven fields, then detaches each listener, and throws if it is run twice.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.R;

public class PodcastPlayerFragment_ViewBinding implements Unbinder {
  private PodcastPlayerFragment target;

  /**
   * These six View fields hold the clickable views so unbind can detach their listeners; back,
   * previous, next and stop are not stored in the fragment at all.
   */
  private View playView;

  private View volumeView;

  private View backView;

  private View priviousChannelView;

  private View nextChannelView;

  private View stopPlayerView;

  public PodcastPlayerFragment_ViewBinding(final PodcastPlayerFragment target, View source) {
    this.target = target;

    // view is reused for each clickable view in turn: it is found untyped first, so the same
    // reference can be cast into a field where one exists and also receive the listener.
    View view;
    target.seekPlayerProgress = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekPlayerProgress'", SeekBar.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'startTime'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'controlPlayer'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageButton.class);
    playView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable has been posted to the
    // main thread, so a quick double tap on play calls controlPlayer only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlPlayer();
      }
    });
    target.channelImage = Utils.findRequiredViewAsType(source, R.id.channelImage, "field 'channelImage'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.volume, "field 'volume' and method 'setMuteorUnmute'");
    target.volume = Utils.castView(view, R.id.volume, "field 'volume'", ImageButton.class);
    volumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMuteorUnmute();
      }
    });
    target.radioChannel = Utils.findRequiredViewAsType(source, R.id.radioChannel, "field 'radioChannel'", RecyclerView.class);
    // There are two progress views: progressView comes from the id progress_view and
    // circularProgressView from the id mainPregressView, and they are distinct views in the
    // layout.
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.mainPregressView, "field 'circularProgressView'", CircularProgressView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.playerAdView = Utils.findRequiredViewAsType(source, R.id.playerAdView, "field 'playerAdView'", AdView.class);
    // back, priviousChannel, nextChannel and stopPlayer are bound for clicks only; note that
    // nextChannel calls forwordChannel.
    view = Utils.findRequiredView(source, R.id.back, "method 'ClickBackButton'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBackButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.priviousChannel, "method 'priviousChannel'");
    priviousChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.priviousChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextChannel, "method 'forwordChannel'");
    nextChannelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forwordChannel();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopPlayer, "method 'stopPlayer'");
    stopPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stopPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    PodcastPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekPlayerProgress = null;
    target.startTime = null;
    target.progressView = null;
    target.play = null;
    target.channelImage = null;
    target.channelName = null;
    target.volume = null;
    target.radioChannel = null;
    target.circularProgressView = null;
    target.mainLayout = null;
    target.playerAdView = null;

    // Listeners are removed after the fields are nulled. The views still sit in the hierarchy, and
    // without this step a tap would call into a fragment whose view fields are already null.
    playView.setOnClickListener(null);
    playView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    backView.setOnClickListener(null);
    backView = null;
    priviousChannelView.setOnClickListener(null);
    priviousChannelView = null;
    nextChannelView.setOnClickListener(null);
    nextChannelView = null;
    stopPlayerView.setOnClickListener(null);
    stopPlayerView = null;
  }
}
