package com.calvetix.joyonline.player.utils;

import androidx.media3.common.C;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;
import androidx.media3.extractor.metadata.vorbis.VorbisComment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplayGainUtil {

  private static final String TRACK_GAIN = "REPLAYGAIN_TRACK_GAIN";
  private static final Pattern DECIBELS = Pattern.compile("[-+]?\\d*\\.?\\d+");

  /**
   * Sets the player's volume from the track gain (e.g. "-6.20 dB", as a Vorbis comment or an ID3
   * TXXX frame) of the selected audio track. The volume cannot go above 1, so a positive gain
   * plays at full volume. Without such a tag the volume is left as it is.
   */
  public static void setReplayGain(Player player, Tracks tracks) {
    for (Tracks.Group group : tracks.getGroups()) {
      if (group.getType() != C.TRACK_TYPE_AUDIO) {
        continue;
      }
      for (int i = 0; i < group.length; i++) {
        Metadata metadata = group.getTrackFormat(i).metadata;
        if (!group.isTrackSelected(i) || metadata == null) {
          continue;
        }
        for (int j = 0; j < metadata.length(); j++) {
          Matcher gain = DECIBELS.matcher(getTrackGain(metadata.get(j)));
          if (gain.find()) {
            player.setVolume((float) Math.min(1, Math.pow(10, Float.parseFloat(gain.group()) / 20)));
            return;
          }
        }
      }
    }
  }

  private static String getTrackGain(Metadata.Entry entry) {
    if (entry instanceof VorbisComment && ((VorbisComment) entry).key.equals(TRACK_GAIN)) {
      return ((VorbisComment) entry).value;
    }
    if (entry instanceof TextInformationFrame
            && TRACK_GAIN.equalsIgnoreCase(((TextInformationFrame) entry).description)) {
      return ((TextInformationFrame) entry).values.get(0);
    }
    return "";
  }
}
