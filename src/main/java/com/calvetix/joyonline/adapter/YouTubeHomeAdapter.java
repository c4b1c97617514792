/*
 * Shows a playlist's videos as rows of thumbnail, title and formatted publish date, reading each
 * row from the items of one YoutubeVedioList. A tap builds a Bundle with the whole list, the
 * playlist id, the tapped position and a "type" of "inter", and hands it to the onVideoClick
 * callback, which decides what happens next. Each row's progress view is hidden once its thumbnail
 * load ends, whether it succeeded or failed.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.youtubeFiles.YoutubeVedioList;
import com.calvetix.joyonline.utility.Util;
import com.calvetix.joyonline.view.interfaces.onVideoClick;
import com.squareup.picasso.Picasso;

public class YouTubeHomeAdapter extends RecyclerView.Adapter<YouTubeHomeAdapter.ViewHolder> {

    private YoutubeVedioList data;
    private onVideoClick click;

    public YouTubeHomeAdapter(Context applicationContext, YoutubeVedioList data, onVideoClick click) {
        this.context = applicationContext;
        this.data = data;
        this.click = click;
    }

    private Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.youtube_home_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // The thumbnail URL is built from the video id with the "mqdefault" size, and the app logo
        // replaces it on failure. Both callbacks hide the spinner so it never stays visible after
        // an error.
        Picasso.get().load("https://i.ytimg.com/vi/" + data.getItems().get(position).getSnippet().getResourceId().getVideoId() + "/mqdefault.jpg").error(R.drawable.myjoylogo).into(viewHolder.vedioImage, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                viewHolder.progress_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                viewHolder.progress_view.setVisibility(View.GONE);
            }
        });


        viewHolder.title.setText(data.getItems().get(position).getSnippet().getTitle());

        viewHolder.vedioTime.setText(Util.parseDatefromServer(data.getItems().get(position).getSnippet().getPublishedAt()));

        // The listener captures this bind's position and is replaced on every bind, so a recycled
        // row reports the item it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole list goes with the index so the receiver can find the tapped video and
                // its neighbours without another request.
                bundle.putParcelable("listData", data);
                bundle.putString("playListId", data.getItems().get(position).getSnippet().getPlaylistId());
                bundle.putInt("position", position);
                bundle.putString("type", "inter");
                click.onClicked(bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return data != null ? data.getItems().size() : 0;
    }

    /**
     * Caches the four row views once per inflated layout so each bind avoids repeated findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView vedioImage;
        private TextView title;
        private TextView vedioTime;
        private CircularProgressView progress_view;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            progress_view = itemView.findViewById(R.id.progress_view);
            vedioImage = itemView.findViewById(R.id.vedioImage);
            title = itemView.findViewById(R.id.title);
            vedioTime = itemView.findViewById(R.id.vedioTime);
        }
    }
}
