package com.calvetix.joyonline.utility;

import com.calvetix.joyonline.model.TextSizeModel;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static final int AlarmID = 1001;
    public static final String FirstTime = "FirstTime";

    /**
     * The player gets at most PLAYABLE_MEDIA_LIMIT items, starting PRE_PLAYABLE_MEDIA before the
     * selected one (see MappingUtil).
     */
    public static final int PLAYABLE_MEDIA_LIMIT = 10;
    public static final int PRE_PLAYABLE_MEDIA = 2;

    public static final String INTERNET_RADIO_STATION_OBJECT = "internet_radio_station_object";
    public static final String TRACKS_OBJECT = "tracks_object";
    public static final String ITEM_POSITION = "item_position";

    public static class Pref {
        public static final String TokenYear = "TokenYear";
    }

    /**
     * Article text sizes, one per seek bar step of 20 units (0..100). Index 3 is the default.
     */
    public static List<TextSizeModel> getTextSizeList() {
        List<TextSizeModel> list = new ArrayList<>();
        list.add(new TextSizeModel("Extra Small", 12, 0));
        list.add(new TextSizeModel("Small", 14, 20));
        list.add(new TextSizeModel("Medium Small", 16, 40));
        list.add(new TextSizeModel("Normal", 18, 60));
        list.add(new TextSizeModel("Large", 20, 80));
        list.add(new TextSizeModel("Extra Large", 22, 100));
        return list;
    }
}
