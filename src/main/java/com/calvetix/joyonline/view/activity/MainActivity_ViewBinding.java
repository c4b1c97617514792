/*
 * Connects MainActivity's views to its fields and click handlers, and later undoes that. The
 * constructor looks up each required id under the source view and casts it into the matching field
 * on the target. For the three clickable views it also keeps its own reference to the view, so
 * unbind can detach the listeners again. Clicks reach the target methods through
 * DebouncingOnClickListener. unbind works once: it clears the target reference, every bound field
 * and every listener, and a second call throws.
 */
package com.calvetix.joyonline.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Kept apart from target.play so unbind can still reach the view after the target's fields are
   * nulled.
   */
  private View playButtonView;

  private View volumeButtonView;

  /**
   * The close button has no field on MainActivity, so this is the only reference unbind has for
   * removing its listener.
   */
  private View closeMiniPlayerButtonView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Binds against the whole window, so every id below must exist somewhere under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the text argument only labels that error with
    // the field and method involved.
    view = Utils.findRequiredView(source, R.id.playButton, "field 'play' and method 'controlPlayer'");
    target.play = Utils.castView(view, R.id.playButton, "field 'play'", ImageButton.class);
    playButtonView = view;
    // The anonymous listener captures target, so the view holds the activity until unbind removes
    // the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.controlPlayer();
      }
    });
    target.progress_view = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progress_view'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.volume, "field 'volume' and method 'setMuteorUnmute'");
    target.volume = Utils.castView(view, R.id.volume, "field 'volume'", ImageView.class);
    volumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMuteorUnmute();
      }
    });
    target.playerImage = Utils.findRequiredViewAsType(source, R.id.podCastImage, "field 'playerImage'", ImageView.class);
    target.channelName = Utils.findRequiredViewAsType(source, R.id.channelName, "field 'channelName'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'endTime'", TextView.class);
    target.playerLayout = Utils.findRequiredViewAsType(source, R.id.miniPlayer, "field 'playerLayout'", RelativeLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.bannerAdd, "field 'adView'", AdView.class);
    // Only a click handler is bound for this id; no field on the target receives the view.
    view = Utils.findRequiredView(source, R.id.closeMiniPlayerButton, "method 'closeMiniPlayer'");
    closeMiniPlayerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeMiniPlayer();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Guards against clearing twice, which would otherwise fail later with a null listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play = null;
    target.progress_view = null;
    target.volume = null;
    target.playerImage = null;
    target.channelName = null;
    target.seekBar = null;
    target.startTime = null;
    target.endTime = null;
    target.playerLayout = null;
    target.adView = null;

    // Removing the listeners drops the captured target reference held by each view.
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    closeMiniPlayerButtonView.setOnClickListener(null);
    closeMiniPlayerButtonView = null;
  }
}
