/*
 * Connects the feedback fragment's fields and handlers to its inflated views. The constructor
 * looks up each view by id and stores it in the fragment's field. It forwards message text changes
 * to UpdateText and taps on the email line, website link and submit button to their methods. It
 * keeps each view it listens to so unbind can detach it. unbind clears the fragment's fields and
 * removes every listener it added, and can succeed only once.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;

public class Feedbackform_fragment_ViewBinding implements Unbinder {
  private Feedbackform_fragment target;

  private View userFeedBackMessageView;

  /**
   * Kept together with userFeedBackMessageView so unbind can remove this exact watcher instance by
   * reference.
   */
  private TextWatcher userFeedBackMessageTextWatcher;

  private View sendEmailTvView;

  private View visitWebsiteTvView;

  private View submitFeedbackFromView;

  @UiThread
  public Feedbackform_fragment_ViewBinding(final Feedbackform_fragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.userFeedBackEmail, "field 'userEmail'", AppCompatEditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userFeedBackName, "field 'userName'", AppCompatEditText.class);
    // A required lookup fails with an error naming the field and method when the id is missing
    // from the layout, instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.userFeedBackMessage, "field 'userMessage' and method 'UpdateText'");
    target.userMessage = Utils.castView(view, R.id.userFeedBackMessage, "field 'userMessage'", AppCompatEditText.class);
    userFeedBackMessageView = view;
    // Only onTextChanged does any work, and it passes the whole current text, so UpdateText always
    // sees the full message.
    userFeedBackMessageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.UpdateText(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(userFeedBackMessageTextWatcher);
    target.wordCount = Utils.findRequiredViewAsType(source, R.id.messageWordCount, "field 'wordCount'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.sendEmailTv, "field 'sendEmailTv' and method 'submitEmailForm'");
    target.sendEmailTv = Utils.castView(view, R.id.sendEmailTv, "field 'sendEmailTv'", LatoMediumTextView.class);
    sendEmailTvView = view;
    // The debouncing listener drops a tap that arrives before the previous one has been handled,
    // so a quick double tap does not run submitEmailForm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEmailForm();
      }
    });
    view = Utils.findRequiredView(source, R.id.visitWebsiteTv, "method 'visitWebsiteTv'");
    visitWebsiteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.visitWebsiteTv();
      }
    });
    // The submit button is not a field of the fragment, so only its click handler is wired up; the
    // view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.submitFeedbackFrom, "method 'submitForm'");
    submitFeedbackFromView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitForm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Feedbackform_fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching views that have
    // already been released.
    this.target = null;

    target.toolbar = null;
    target.userEmail = null;
    target.userName = null;
    target.userMessage = null;
    target.wordCount = null;
    target.sendEmailTv = null;

    ((TextView) userFeedBackMessageView).removeTextChangedListener(userFeedBackMessageTextWatcher);
    userFeedBackMessageTextWatcher = null;
    userFeedBackMessageView = null;
    sendEmailTvView.setOnClickListener(null);
    sendEmailTvView = null;
    visitWebsiteTvView.setOnClickListener(null);
    visitWebsiteTvView = null;
    submitFeedbackFromView.setOnClickListener(null);
    submitFeedbackFromView = null;
  }
}
