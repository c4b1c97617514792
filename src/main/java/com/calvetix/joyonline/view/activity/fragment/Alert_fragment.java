/*
 * Shows a list of alert categories, each with a switch, and keeps each choice both as a Firebase
 * Cloud Messaging topic subscription and as a shared-preferences flag. onCreateView inflates the
 * layout, binds the views, sets up the toolbar, fills a fixed list of five categories and hands it
 * to the adapter with this fragment as the callback. When the adapter reports a switch change
 * through onAlertSwitchClick, the topic for that type is subscribed or unsubscribed and the new
 * state is saved under the same type string.
 */
package com.calvetix.joyonline.view.activity.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.adapter.alertAdapter;
import com.calvetix.joyonline.model.alertModel;
import com.calvetix.joyonline.utility.Application;

import java.util.ArrayList;
import java.util.List;

public class Alert_fragment extends Fragment implements alertAdapter.alertClick {

    View view;

    @BindView(R.id.alertRecyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private alertAdapter adapter;
    private List<alertModel> alertModelList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.alert_screen, container, false);
        // Binding has to come before setUpToolBar and the RecyclerView setup, because toolbar and
        // recyclerView stay null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        setUpToolBar();
        alertModelList.add(new alertModel("Entertainment", "Entertainment"));
        alertModelList.add(new alertModel("Business", "Business"));
        alertModelList.add(new alertModel("News", "News"));
        alertModelList.add(new alertModel("Lifestyle", "Lifestyle"));
        alertModelList.add(new alertModel("Sports", "Sports"));

        // Passing this makes onAlertSwitchClick the receiver of every switch change the adapter
        // reports.
        adapter = new alertAdapter(alertModelList, this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        return view;
    }

    /**
     * A checked switch subscribes to the topic named by type and an unchecked one unsubscribes;
     * both calls run asynchronously and their outcome is not checked here.
     */
    private void updateSubscribeStatus(boolean isChecked, String type) {
        if (isChecked) {
            FirebaseMessaging.getInstance().subscribeToTopic(type);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(type);
        }
    }

    private void setUpToolBar() {
        ImageView backPressed = toolbar.findViewById(R.id.backPressed);
        TextView btnTitle = toolbar.findViewById(R.id.title);
        btnTitle.setText("ALERTS");
        backPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes one step up in the navigation graph hosted by nav_host_fragment in the
                // current activity.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigateUp();
            }
        });
    }

    @Override
    public void onAlertSwitchClick(Boolean isChecked, String type) {
        updateSubscribeStatus(isChecked, type);
        // The preference key is the topic name itself, so switching on "Sports" subscribes to
        // topic Sports and stores Sports=true; apply writes in the background.
        SharedPreferences.Editor editor = Application.shardPref.edit();
        editor.putBoolean(type, isChecked);
        editor.apply();
    }
}
