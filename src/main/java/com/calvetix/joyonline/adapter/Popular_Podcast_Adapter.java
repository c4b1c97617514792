/*
 * Shows one podcast show's episodes. Each row has an image, the episode name and the show name,
 * which is the same on every row. Glide loads each image center-cropped, and a request listener
 * hides the row's progress spinner when the load finishes, whether it succeeds or fails.
 */
package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.Podcast.Data;

import java.util.ArrayList;
import java.util.List;

public class Popular_Podcast_Adapter extends RecyclerView.Adapter<Popular_Podcast_Adapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, and its size is read on every count.
     */
    private List<Data> showItemData = new ArrayList<>();
    private String showName;

    public Popular_Podcast_Adapter(String showName, Context context, List<Data> data) {

        this.context = context;
        showItemData = data;
        this.showName = showName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.podcast_adapter, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Popular_Podcast_Adapter.ViewHolder holder, int i) {

        // Both listener callbacks return false, so Glide still updates the image view itself as
        // usual.
        Glide.with(context).load(showItemData.get(i).getImage()).
                centerCrop().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Hiding the spinner on failure as well stops it from spinning on a row whose
                // image never arrives.
                holder.progress_view.setVisibility(View.INVISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.progress_view.setVisibility(View.INVISIBLE);
                return false;
            }
        }).into(holder.podcastImage);
        holder.titleName.setText(showItemData.get(i).getName());
        // Every row shows the single show name given to the constructor.
        holder.channelName.setText(showName);

    }

    @Override
    public int getItemCount() {
        return showItemData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView podcastImage;
        TextView titleName;
        TextView channelName;
        CircularProgressView progress_view;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            progress_view = itemView.findViewById(R.id.progress_view);
            podcastImage = itemView.findViewById(R.id.podcastImage);
            titleName = itemView.findViewById(R.id.titleName);
            channelName = itemView.findViewById(R.id.channelName);
        }
    }
}
