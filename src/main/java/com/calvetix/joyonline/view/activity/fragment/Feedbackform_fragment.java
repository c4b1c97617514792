/*
 * Builds a contact screen with a feedback form, a tappable email line and a website link.
 * onCreateView sets up a progress dialog that cannot be cancelled, binds the views, and then sets
 * up the toolbar, which needs those bound views. Submit runs validate, which stops at the first
 * bad field. Only a fully valid form shows the dialog and sends the name, email and message
 * through DataService. That request's listener dismisses the dialog and clears the form when the
 * server reports status "true".
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.feedbackModel;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

public class Feedbackform_fragment extends Fragment {

    View view;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userFeedBackEmail)
    AppCompatEditText userEmail;
    @BindView(R.id.userFeedBackName)
    AppCompatEditText userName;
    @BindView(R.id.sendEmailTv)
    LatoMediumTextView sendEmailTv;
    @BindView(R.id.userFeedBackMessage)
    AppCompatEditText userMessage;
    @BindView(R.id.messageWordCount)
    AppCompatTextView wordCount;
    /**
     * Requires one or more letters, digits, dots, underscores or hyphens, then an @, then at least
     * one label ending in a dot, then a letters-only ending. An address with no dot after the @
     * fails.
     */
    String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
    ProgressDialogue dialogue;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_feedbackform_fragment, container, false);
        dialogue = new ProgressDialogue(view.getContext());
        dialogue.setTitle("Sending feedback");
        dialogue.setCancelable(false);
        // BINDING INITIAZALIZATION
        ButterKnife.bind(this, view);
        setUpToolBar();
        return view;
    }

    private void setUpToolBar() {
        final ImageView imageView = toolbar.findViewById(R.id.backPressed);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("CONTACT US");
        // Goes up through the activity's nav_host_fragment controller, so the back arrow pops this
        // screen off the navigation stack.
        imageView.setOnClickListener(v -> Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                .navigateUp());
        String str = "Send us email on info@newsportal.example";
        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
        // Index 16 falls right after "Send us email on", so the blue span covers the following
        // space and everything up to the end of the string.
        ss.setSpan(fcs, 16, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sendEmailTv.setText(ss);
    }

    @SuppressLint("SetTextI18n")
    @OnTextChanged(R.id.userFeedBackMessage)
    public void UpdateText(CharSequence s) {
        // Counts characters, not words, on every change: a 25-character message shows "25/140".
        wordCount.setText(s.length() + "/140");
    }


    @OnClick(R.id.sendEmailTv)
    public void submitEmailForm() {
        try {
            // ACTION_SENDTO with a mailto URI is offered only to email apps, with the subject
            // preset. When no app can take it, the exception is caught and the tap does nothing.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:info@newsportal.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App contact us");
            startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    @OnClick(R.id.visitWebsiteTv)
    public void visitWebsiteTv() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.newsportal.example/"));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {

        }
    }

    @OnClick(R.id.submitFeedbackFrom)
    public void submitForm() {
        if (validate()) {
            dialogue.show();
            DataService dataService = new DataService();
            // The listener is set before sendFeedback so the response has somewhere to go. Every
            // outcome dismisses the dialog. A null response shows nothing, and the server's
            // message is toasted whether or not the status is "true".
            dataService.setOnServerListener(new DataService.ServerResponseListner<feedbackModel>() {
                @Override
                public void onDataSuccess(feedbackModel response, int code) {
                    dialogue.dismiss();
                    if (response != null) {
                        if (response.getStatus().equals("true")) {
                            // Only a "true" status clears the fields, so a rejected submission
                            // keeps the user's text for another try.
                            resetFeedbackForm();
                            Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                @Override
                public void onDataFailure() {
                    dialogue.dismiss();
                }
            });
            dataService.sendFeedback(userName.getText().toString(), userEmail.getText().toString(), userMessage.getText().toString());
        }

    }

    private void resetFeedbackForm() {
        userName.setText("");
        userEmail.setText("");
        userMessage.setText("");

    }

    /**
     * Checks the name, then that the email is present, then the email format, then the message
     * length. The first failure sets an error on that field, focuses it and returns false; fields
     * after it keep whatever error they already had.
     */
    private boolean validate() {

        if (userName.getText().toString().isEmpty()) {
            userName.setError(getString(R.string.username_error));
            userName.requestFocus();
            return false;
        } else {
            userName.setError(null);
        }
        if (userEmail.getText().toString().isEmpty()) {
            userEmail.setError(getString(R.string.useremail_error));
            userEmail.requestFocus();
            return false;
        } else {
            userEmail.setError(null);
        }

        // This check trims but the empty check above does not, so an email of only spaces passes
        // the first check and fails here.
        if (!(userEmail.getText().toString().trim().matches(emailPattern))) {
            userEmail.setError(getString(R.string.useremailvalid_error));
            userEmail.requestFocus();
            return false;
        } else {
            userEmail.setError(null);
        }
        // The message must be at least 20 characters after trimming; for example "  great app  "
        // trims to 9 and is rejected.
        if (userMessage.getText().toString().trim().isEmpty() || userMessage.getText().toString().trim().length() < 20) {
            userMessage.setError(getString(R.string.feedback_message_error));
            userMessage.requestFocus();
            return false;
        } else {
            userMessage.setError(null);
        }
        return true;


    }


}
