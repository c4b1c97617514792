package com.calvetix.joyonline.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.view.activity.fragment.registerFragment.SignIn;

public class SignInActivity extends AppCompatActivity {

    private FragmentManager manager;
    FragmentTransaction transaction;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
      // The first fragment is tagged "signIn" but not put on the back stack, so back from it
      // leaves the activity.
      initFragment(new SignIn());
    }
    private void initFragment(Fragment fragment) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment, fragment,"signIn");
        transaction.commit();
    }

    /**
     * If a fragment tagged stack already exists, only the top back-stack entry is popped and
     * screen is not shown. Otherwise screen replaces the container and is recorded under stack,
     * so back returns to the previous screen.
     */
    public void replaceFragmentWithBackStack(Fragment screen, String stack) {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(stack);
        if (fragment != null) {
            manager.popBackStack();
        } else {
            transaction.replace(R.id.fragment, screen, stack);
            transaction.addToBackStack(stack);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
      super.onBackPressed();
    }
}
