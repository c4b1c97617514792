/*
 * Lists alert types, each as a label with a switch. A switch's starting state is read from shared
 * preferences under the row's type key. Changes are not saved here; they go to the alertClick
 * callback with the new state and type, so storing the choice is left to the caller.
 */
package com.calvetix.joyonline.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.alertModel;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.view.customViews.LatoMediumTextView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

public class alertAdapter extends RecyclerView.Adapter<alertAdapter.alertItemHolder> {

    private List<alertModel> alertModelList = new ArrayList<>();
    private alertClick alertClick;

    public alertAdapter(List<alertModel> alertModelList, alertClick click) {
        this.alertModelList = alertModelList;
        this.alertClick = click;
    }

    @Override
    public alertItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new alertItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_alert_screen, parent, false));
    }

    @Override
    public void onBindViewHolder(alertItemHolder holder, final int position) {
        final alertModel data = alertModelList.get(position);
        holder.alertText.setText(data.getName());
        // With the default of true, a type that has no stored value shows as switched on.
        holder.alertSwitchButton.setChecked(Application.shardPref.getBoolean(data.getType(), true));

        // A new listener is set on every bind so that a recycled row reports the type of the alert
        // it now shows.
        holder.alertSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                alertClick.onAlertSwitchClick(isChecked, data.getType());
            }
        });

    }

    @Override
    public int getItemCount() {
        return alertModelList.size();
    }

    /**
     * The fields are package-visible, not private, because the binding class assigns them directly
     * when ButterKnife.bind runs.
     */
    class alertItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.alertSwitchButton)
        SwitchButton alertSwitchButton;
        @BindView(R.id.alertText)
        LatoMediumTextView alertText;

        public alertItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface alertClick {
        /**
         * Receives the switch's new state and the preference key of the row that changed.
         */
        void onAlertSwitchClick(Boolean isChecked, String type);
    }
}
