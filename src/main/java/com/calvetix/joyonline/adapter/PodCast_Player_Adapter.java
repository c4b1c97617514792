/*
 * Lists podcast episodes with ad banners mixed in and marks the playing episode with a pause icon.
 * PodcastModel entries are episodes, and any other entry becomes an ad row. The playing state
 * lives in each PodcastModel's flag. updatePlayingPosition and updateCurrentPlayingPosition change
 * those flags and redraw every row, and onBindViewHolder reads each flag to choose the icon.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.utility.Util;

import java.util.ArrayList;
import java.util.List;

public class PodCast_Player_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * The list is held by reference, so the playing flags set here are also seen by its owner.
     */
    List<Object> PlayerEpisodeList = new ArrayList<>();

    public static final int VIEW_ITEM = 0;

    public static final int ADS_VIEW = 1;

    public PodCast_Player_Adapter(Context context, List<Object> playedItemDatas) {

        this.context = context;
        PlayerEpisodeList = playedItemDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ADS_VIEW) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ads_view, viewGroup, false);
            return new adsHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.podcast_player_adapter, viewGroup, false);
            return new ViewHolder(view);
        }


    }

    @Override
    public int getItemCount() {
        return PlayerEpisodeList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            PodcastModel data = (PodcastModel) PlayerEpisodeList.get(position);
            // A set flag shows the pause icon, and a cleared flag shows the play icon.
            if (data.getIsplay()) {
                viewHolder.play.setImageResource(R.drawable.ic_pause_black_24dp);
            } else {
                viewHolder.play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
            viewHolder.episodeName.setText(data.getDescription());
            viewHolder.channelName.setText(data.getTitle());
            // The publish date is shown as text formatted by Util.
            viewHolder.date.setText(Util.parseDateToddMMyyyytext(data.getPubDate()));
        } else {
            // Any holder that is not an episode holder is an ad holder, and each bind sends a new
            // ad request.
            adsHolder adHolder = (adsHolder) holder;
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.adView.loadAd(adRequest);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a PodcastModel, including a null entry, is given an ad row.
        if (PlayerEpisodeList.get(position) instanceof PodcastModel) {
            return VIEW_ITEM;

        } else {
            return ADS_VIEW;

        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView episodeName, channelName, date;
        ImageButton play;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            play = itemView.findViewById(R.id.play);
            episodeName = itemView.findViewById(R.id.episodeName);
            date = itemView.findViewById(R.id.date);
            channelName = itemView.findViewById(R.id.channelName);
        }
    }

    /**
     * Compares each episode id as a string with mediaId, then sets or clears the flag. Example:
     * with ids 12 and 13 and mediaId "13", only the second episode is flagged. A null mediaId
     * clears every flag. Episode ids must not be null.
     */
    public void updatePlayingPosition(String mediaId) {
        for (int i = 0; i < PlayerEpisodeList.size(); i++) {
            if (PlayerEpisodeList.get(i) instanceof PodcastModel) {
                ((PodcastModel) PlayerEpisodeList.get(i)).setIsplay((((PodcastModel) PlayerEpisodeList.get(i)).getEpisodeId().toString()).equals(mediaId));
            }
        }

        // Any number of flags may have changed, so every row is redrawn.
        notifyDataSetChanged();
    }

    /**
     * Both indexes must point at PodcastModel entries, or the casts throw. When both are equal the
     * row ends up not playing, because the clear runs second.
     */
    public void updateCurrentPlayingPosition(int index, int previousIndex) {
        ((PodcastModel) PlayerEpisodeList.get(index)).setIsplay(true);
        // A previousIndex of -1 means nothing was playing before, so nothing is cleared.
        if (previousIndex != -1) {
            ((PodcastModel) PlayerEpisodeList.get(previousIndex)).setIsplay(false);
        }
        // Redraws every row, though only the two indexed flags were changed.
        notifyDataSetChanged();
    }

    private class adsHolder extends RecyclerView.ViewHolder {

        AdView adView;

        public adsHolder(@NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.recyclerAds);
        }
    }
}
