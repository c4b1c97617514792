/*
 * Shows live TV channels as RecyclerView tiles. Each tile shows the channel's name and a picture
 * that Picasso loads, and a tap is forwarded to the liveTvClick listener given at construction.
 * setChannelList swaps in a whole new list and redraws every tile, because no per-item diff is
 * computed.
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
import com.calvetix.joyonline.model.LiveStreamChannel;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Live channel tiles; a tap hands the channel to liveTvClick.
 */
public class LiveTvAdapter extends RecyclerView.Adapter<LiveTvAdapter.ChannelHolder> {

    /**
     * The list is kept by reference, not copied. getItemCount calls size() on it, so a null list
     * throws on the first layout.
     */
    private List<LiveStreamChannel> channelList;
    private liveTvClick click;

    public LiveTvAdapter(List<LiveStreamChannel> channelList, liveTvClick click) {
        this.channelList = channelList;
        this.click = click;
    }

    public void setChannelList(List<LiveStreamChannel> channelList) {
        this.channelList = channelList;
        // Rebinds every visible tile. Without it the RecyclerView would keep the old items and
        // could index past the end of a shorter new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChannelHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChannelHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.live_tv_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
        final LiveStreamChannel channel = channelList.get(position);
        holder.name.setText(channel.getName());
        // When the image load fails, Picasso puts the app logo drawable into the tile instead.
        Picasso.get().load(channel.getImage()).error(R.drawable.myjoylogo).into(holder.image);
        // The lambda captures this bind's channel, and each bind sets a fresh listener. A recycled
        // holder therefore never reports the channel it showed before.
        holder.itemView.setOnClickListener(v -> click.onChannelSelect(channel));
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    static class ChannelHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        ChannelHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.channelImage);
            name = itemView.findViewById(R.id.channelName);
        }
    }

    public interface liveTvClick {
        void onChannelSelect(LiveStreamChannel liveStreamChannel);
    }
}
