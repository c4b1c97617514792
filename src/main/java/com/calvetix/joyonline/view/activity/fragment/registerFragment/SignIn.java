/*
 * onCreateView wires the button to signIn. signIn checks the fields locally, shows a
 * non-cancelable progress dialog and starts the request. Both listener callbacks dismiss that
 * dialog first, then either store the id and finish or show a message through showError. The error
 * label is hidden when a request starts and shown again only by showError, so a message from the
 * last attempt disappears once a new request begins.
 */
package com.calvetix.joyonline.view.activity.fragment.registerFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.SignInResponse;
import com.calvetix.joyonline.network.DataService;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.dialoge.ProgressDialogue;

/**
 * First screen of SignInActivity. Signs in with e-mail and password, keeps the returned user id
 * under "userID" (read by every bookmark action) and closes the activity. A refused sign-in or an
 * empty field shows an error and stores nothing.
 */
public class SignIn extends Fragment {

    private EditText email;
    private EditText password;
    private TextView error;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        email = view.findViewById(R.id.signInEmail);
        password = view.findViewById(R.id.signInPassword);
        error = view.findViewById(R.id.signInError);
        view.findViewById(R.id.signInButton).setOnClickListener(v -> signIn());
        return view;
    }

    private void signIn() {
        String mail = email.getText().toString().trim();
        String pass = password.getText().toString();
        if (mail.isEmpty() || pass.isEmpty()) {
            showError("Enter your e-mail and password");
            return;
        }
        error.setVisibility(View.GONE);
        ProgressDialogue pd = new ProgressDialogue(getActivity());
        // Because the dialog is not cancelable, back press or an outside touch cannot dismiss it
        // and let the user start a second request while one is running.
        pd.setCancelable(false);
        pd.show();
        DataService service = new DataService(getContext());
        service.setOnServerListener(new DataService.ServerResponseListner<SignInResponse>() {
            @Override
            public void onDataSuccess(SignInResponse response, int code) {
                pd.dismiss();
                // A refused sign-in answers with an error status, which arrives here with a null body.
                if (response != null && response.getId() != null) {
                    // The id is saved as text, so 15 becomes "15", and RESULT_OK then tells the
                    // calling screen that sign-in succeeded.
                    Application.shardPref.edit().putString("userID", String.valueOf(response.getId())).apply();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showError("Wrong e-mail or password");
                }
            }

            @Override
            public void onDataFailure() {
                // A network failure also dismisses the dialog first, so the dialog cannot stay
                // stuck on screen.
                pd.dismiss();
                showError("No connection, please try again");
            }
        });
        service.signIn(mail, pass);
    }

    private void showError(String message) {
        error.setText(message);
        error.setVisibility(View.VISIBLE);
    }
}
