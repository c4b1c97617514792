/*
 * ButterKnife.bind fills the two @BindView fields from the freshly inflated view, so they are
 * usable only after that call. The switch's starting state is read from shared preferences, and
 * each toggle is written straight back. onClick picks an action by view id: the two page ids go
 * through openPage, which packs a URL and title into a bundle for the web view screen, and three
 * other ids navigate directly.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.utility.Application;
import com.suke.widget.SwitchButton;

/**
 * Settings root: the rows open the page, alert, text-size and feedback screens; the switch stores
 * "autoplaystatus", which YoutubePlayerFragment reads.
 */
public class Setting_fragment extends Fragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.autoPlaySwitchButton)
    SwitchButton SwitchButton;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.setting_screen, container, false);
        // This must come before any use of toolbar or SwitchButton, which are null until bound.
        ButterKnife.bind(this, view);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("SETTINGS");
        toolbar.findViewById(R.id.backPressed).setVisibility(View.GONE);
        // The switch defaults to off when the key has never been written.
        SwitchButton.setChecked(Application.shardPref.getBoolean("autoplaystatus", false));
        SwitchButton.setOnCheckedChangeListener((switchView, isChecked) -> {
            SharedPreferences.Editor editor = Application.shardPref.edit();
            editor.putBoolean("autoplaystatus", isChecked);
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // new value for any reader in this process.
            editor.apply();
        });
        return view;
    }

    public void onClick(View v) {
        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
        int id = v.getId();
        // Ids not matched by any branch fall through and do nothing.
        if (id == R.id.actionPrivacyPolicy) {
            openPage("https://www.newsportal.example/wp-json/wp/v2/pages/privacy-policy", "Privacy Policy");
        } else if (id == R.id.actionTermsService) {
            openPage("https://www.newsportal.example/wp-json/wp/v2/pages/terms-of-service", "Terms of Service");
        } else if (id == R.id.actionAlert) {
            navController.navigate(R.id.action_setting_fragment_to_alert_fragment);
        } else if (id == R.id.actionArticle) {
            navController.navigate(R.id.action_setting_fragment_to_articleTextSizeFragment);
        } else if (id == R.id.actionFeedback) {
            navController.navigate(R.id.action_setting_fragment_to_feedbackform_fragment);
        }
    }

    private void openPage(String url, String title) {
        Bundle bundle = new Bundle();
        // The bundle carries the URL under "webUrl" and the display title under "title".
        bundle.putString("webUrl", url);
        bundle.putString("title", title);
        Navigation.findNavController(getActivity(), R.id.nav_host_fragment)
                .navigate(R.id.action_setting_fragment_to_webview_fragment, bundle);
    }
}
