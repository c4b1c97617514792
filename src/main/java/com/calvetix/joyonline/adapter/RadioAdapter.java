/*
 * Shows radio stations in a RecyclerView with bundled drawable icons and titles. A single station
 * can show a playing mark, chosen by its index in playingPosition. setPlayingPosition moves the
 * mark and rebinds every row, so the old mark is hidden and the new one shown in one pass.
 */
package com.calvetix.joyonline.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.player.data.RadioData;

import java.util.List;

/**
 * Station grid. The station at playingPosition carries the playing mark.
 */
public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {

    private List<RadioData> radioData;
    /**
     * -1 marks no station, since no adapter position is negative. The value is an index, not a
     * station, so the mark stays at the same slot if the list is reordered.
     */
    private int playingPosition = -1;

    public RadioAdapter(List<RadioData> radioData) {
        this.radioData = radioData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.radio_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RadioData data = radioData.get(position);
        // getIcon is a resource id passed to setImageResource, so icons come from the app's
        // drawables rather than the network.
        holder.stationImage.setImageResource(data.getIcon());
        holder.stationName.setText(data.getTitle());
        // Both branches set the visibility, so a recycled holder that showed the mark loses it.
        // Example: with playingPosition 2, only row 2 is VISIBLE and rows 0, 1 and 3 are GONE.
        holder.playingMark.setVisibility(position == playingPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return radioData.size();
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
        // A full rebind is used because two rows change: the previously marked row must hide its
        // mark and the new row must show it.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView stationImage;
        ImageView playingMark;
        TextView stationName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            stationImage = itemView.findViewById(R.id.stationImage);
            playingMark = itemView.findViewById(R.id.playingMark);
            stationName = itemView.findViewById(R.id.stationName);
        }
    }
}
