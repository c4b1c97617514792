/*
 * Turns radio station and podcast records into Media3 MediaItems for a player. Each mapper
 * decorates the stream URL through the SDK and points artwork at a bundled resource through an
 * android.resource URI. The limit helpers cut a long playlist into a window around the chosen
 * position. The companion position helpers give that item's index inside the window, so each pair
 * must get the same list and position.
 */
package com.calvetix.joyonline.player.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.AnyRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import com.obleno.sdk.OblenoSDK;
import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.PodcastModel;
import com.calvetix.joyonline.player.data.RadioData;
import com.calvetix.joyonline.utility.Application;
import com.calvetix.joyonline.utility.Constants;

import java.util.ArrayList;
import java.util.List;

public class MappingUtil {

  /**
   * Maps stations in order, so an index in the input matches the same index in the result; an
   * empty list gives an empty list.
   */
  public static List<MediaItem> mapMediaItems(List<RadioData> radioStations) {
    List<MediaItem> mediaItems = new ArrayList<>();
    for (int index = 0; index < radioStations.size(); index++) {
      mediaItems.add(mapInternetRadioStation(radioStations.get(index))
      );
    }
    return mediaItems;
  }

  public static List<MediaItem> mapPodcastMediaItems(List<PodcastModel> podcastModels) {
    List<MediaItem> mediaItems = new ArrayList<>();
    for (int index = 0; index < podcastModels.size(); index++) {
      mediaItems.add(mapPodcastStation(podcastModels.get(index))
      );
    }
    return mediaItems;
  }

  public static Uri getUriToResource(
          @NonNull Context context, @AnyRes int resId) throws Resources.NotFoundException {
    return getUriToResource(context.getResources(), resId);
  }

  public static Uri getUriToResource(
          @NonNull Resources res, @AnyRes int resId) throws Resources.NotFoundException {
    return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://"
                    + res.getResourcePackageName(resId)
                    + '/'
                    + res.getResourceTypeName(resId)
                    + '/'
                    + res.getResourceEntryName(resId));
  }

  public static MediaItem mapInternetRadioStation(RadioData station) {
    // The decorated source URL is used as both the request URI and the item URI.
    Uri mediaUri = Uri.parse(OblenoSDK.decorateURL(station.getSourceUrl()));
    Uri artWorkUri = getUriToResource(Application.getContext(), station.getIcon());

    Bundle extras = new Bundle();
    // One extras Bundle goes into both the display metadata and the request metadata, so readers
    // of either see the id, title, app name as artist, tag line under "uri", and type.
    extras.putString("id", station.getId());
    extras.putString("title", station.getTitle());
    extras.putString("artist", ContextCompat.getString(Application.getContext(), R.string.app_name));
    extras.putString("uri", station.getTagLine());
    extras.putString("type", "radio");
    // The live configuration caps the player's speed-up at 1.02x when it catches up with the live
    // edge of the stream.
    return new MediaItem.Builder()
            .setMediaId(station.getId())
            .setMediaMetadata(
                    new MediaMetadata.Builder()
                            .setTitle(station.getTitle())
                            .setArtist(station.getTagLine())
                            .setStation(ContextCompat.getString(Application.getContext(), R.string.app_name))
                            .setExtras(extras)
                            .setArtworkUri(artWorkUri)
                            .setDescription(station.getTagLine())
                            .setMediaType(MediaMetadata.MEDIA_TYPE_RADIO_STATION)
                            .build())
            .setRequestMetadata(
                    new MediaItem.RequestMetadata.Builder().setMediaUri(mediaUri).setExtras(extras).build())
            .setLiveConfiguration(
                    new MediaItem.LiveConfiguration.Builder().setMaxPlaybackSpeed(1.02f).build())
            .setMimeType("audio")
            .setUri(mediaUri)
            .build();
  }


  public static MediaItem mapPodcastStation(PodcastModel podcastModel) {
    Uri mediaUri = Uri.parse(OblenoSDK.decorateURL(podcastModel.getEnclosure().getUrl()));
    Uri artWorkUri = getUriToResource(Application.getContext(), podcastModel.getChannelImage());

    Bundle extras = new Bundle();
    // The episode id is stored here as an int but used in string form for the media id, so readers
    // of this extras key must use getInt.
    extras.putInt("id", podcastModel.getEpisodeId());
    extras.putString("title", podcastModel.getTitle());
    extras.putString("artist", ContextCompat.getString(Application.getContext(), R.string.app_name));
    extras.putString("uri", podcastModel.getDescription());
    extras.putString("type", "radio");
    // Unlike the radio mapping, this item sets no live configuration.
    return new MediaItem.Builder()
            .setMediaMetadata(
                    new MediaMetadata.Builder()
                            .setTitle(podcastModel.getTitle())
                            .setArtist(podcastModel.getDescription())
                            .setStation(ContextCompat.getString(Application.getContext(), R.string.app_name))
                            .setExtras(extras)
                            .setDescription(podcastModel.getDescription())
                            .setArtworkUri(artWorkUri)
                            .setMediaType(MediaMetadata.MEDIA_TYPE_PODCAST)
                            .build())
            .setRequestMetadata(
                    new MediaItem.RequestMetadata.Builder().setMediaUri(mediaUri).setExtras(extras).build())
            .setMediaId(podcastModel.getEpisodeId().toString())
            .setMimeType("audio")
            .setUri(mediaUri)
            .build();
  }

  /**
   * Returns at most PLAYABLE_MEDIA_LIMIT items, starting PRE_PLAYABLE_MEDIA items before position,
   * or at 0. Say the limit is 5, the lead is 2, the list holds 20 items and position is 7: start
   * is 5 and the window is items 5 to 9. The result is a subList view over the input, so later
   * changes to the input show through.
   */
  public static List<RadioData> limitPlayableMedia(List<RadioData> mediaPlaylist, int position) {
    if (!mediaPlaylist.isEmpty() && mediaPlaylist.size() > Constants.PLAYABLE_MEDIA_LIMIT) {
      int start = (position < Constants.PRE_PLAYABLE_MEDIA) ? 0 : position - Constants.PRE_PLAYABLE_MEDIA;
      // Near the end of the list the window is clipped to the list size rather than shifted back,
      // so it can hold fewer items than the limit.
      return mediaPlaylist.subList(start,
              Math.min(start + Constants.PLAYABLE_MEDIA_LIMIT, mediaPlaylist.size()));
    }
    // Lists no longer than the limit come back unchanged.
    return mediaPlaylist;
  }

  /**
   * Gives the chosen item's index inside the window from limitPlayableMedia: position itself while
   * the window starts at 0, otherwise the lead count. With a lead of 2, position 1 stays 1 and
   * position 7 becomes 2.
   */
  public static int getPlayableMediaPosition(List<RadioData> mediaPlaylist, int position) {
    if (!mediaPlaylist.isEmpty() && mediaPlaylist.size() > Constants.PLAYABLE_MEDIA_LIMIT) {
      return Math.min(position, Constants.PRE_PLAYABLE_MEDIA);
    }
    return position;
  }


  /**
   * Podcast version of limitPlayableMedia, with the same window rules.
   */
  public static List<PodcastModel> limitPlayablePodcastMedia(List<PodcastModel> mediaPlaylist, int position) {
    if (!mediaPlaylist.isEmpty() && mediaPlaylist.size() > Constants.PLAYABLE_MEDIA_LIMIT) {
      int start = (position < Constants.PRE_PLAYABLE_MEDIA) ? 0 : position - Constants.PRE_PLAYABLE_MEDIA;
      return mediaPlaylist.subList(start,
              Math.min(start + Constants.PLAYABLE_MEDIA_LIMIT, mediaPlaylist.size()));
    }
    return mediaPlaylist;
  }

  /**
   * Podcast version of getPlayableMediaPosition; pair it with limitPlayablePodcastMedia.
   */
  public static int getPlayableMediaPodcastPosition(List<PodcastModel> mediaPlaylist, int position) {
    if (!mediaPlaylist.isEmpty() && mediaPlaylist.size() > Constants.PLAYABLE_MEDIA_LIMIT) {
      return Math.min(position, Constants.PRE_PLAYABLE_MEDIA);
    }
    return position;
  }
}
