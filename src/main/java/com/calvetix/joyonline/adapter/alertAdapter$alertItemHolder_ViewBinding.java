/*
 * Binds and clears the two views of an alertAdapter row holder for ButterKnife.bind. The
 * constructor looks up alertText and alertSwitchButton in the row view and assigns them to the
 * holder. unbind sets them back to null. findRequiredViewAsType throws if either id is missing or
 * has another view class.
 */
package com.calvetix.joyonline.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;
import com.suke.widget.SwitchButton;

public class alertAdapter$alertItemHolder_ViewBinding implements Unbinder {
  private alertAdapter.alertItemHolder target;

  public alertAdapter$alertItemHolder_ViewBinding(alertAdapter.alertItemHolder target, View source) {
    this.target = target;

    target.alertText = Utils.findRequiredViewAsType(source, R.id.alertText, "field 'alertText'", LatoMediumTextView.class);
    target.alertSwitchButton = Utils.findRequiredViewAsType(source, R.id.alertSwitchButton, "field 'alertSwitchButton'", SwitchButton.class);
  }

  @Override
  public void unbind() {
    alertAdapter.alertItemHolder target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alertText = null;
    target.alertSwitchButton = null;
  }
}
