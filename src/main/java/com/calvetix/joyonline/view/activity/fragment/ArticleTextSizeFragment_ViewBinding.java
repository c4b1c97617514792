/*
 * Binds five views of the text-size screen (title, seek bar, two Lato text views and toolbar) into
 * ArticleTextSizeFragment's fields at construction, and sets them back to null in unbind.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;
import com.jaygoo.widget.RangeSeekBar;

public class ArticleTextSizeFragment_ViewBinding implements Unbinder {
  private ArticleTextSizeFragment target;

  public ArticleTextSizeFragment_ViewBinding(ArticleTextSizeFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textSizeSeekBar = Utils.findRequiredViewAsType(source, R.id.textSizeSeekBar, "field 'textSizeSeekBar'", RangeSeekBar.class);
    // alertActiveTxt and dummyText are cast to LatoMediumTextView, so declaring either as a plain
    // TextView in the layout makes the type check fail at bind time.
    target.alertActiveTxt = Utils.findRequiredViewAsType(source, R.id.alertActiveTxt, "field 'alertActiveTxt'", LatoMediumTextView.class);
    target.dummyText = Utils.findRequiredViewAsType(source, R.id.dummyText, "field 'dummyText'", LatoMediumTextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ArticleTextSizeFragment target = this.target;
    // A null target means unbind already ran; the exception stops a double clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.textSizeSeekBar = null;
    target.alertActiveTxt = null;
    target.dummyText = null;
    target.toolbar = null;
  }
}
