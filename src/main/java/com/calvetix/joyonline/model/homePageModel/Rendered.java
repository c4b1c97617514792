/*
 * Wraps a WordPress text field that Gson fills from {"rendered": "..."}. It is Parcelable so that
 * HomeClass can nest its title, content, excerpt and guid in a parcel. Exactly one string is
 * written and read back.
 */
package com.calvetix.joyonline.model.homePageModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A WordPress text field ({"rendered": "..."}): title, content, excerpt or guid of a post.
 */
public class Rendered implements Parcelable {

    /**
     * May contain HTML markup exactly as the API sent it.
     */
    private String rendered;

    protected Rendered(Parcel in) {
        rendered = in.readString();
    }

    public static final Creator<Rendered> CREATOR = new Creator<Rendered>() {
        @Override
        public Rendered createFromParcel(Parcel in) {
            return new Rendered(in);
        }

        @Override
        public Rendered[] newArray(int size) {
            return new Rendered[size];
        }
    };

    public String getRendered() {
        return rendered;
    }

    public void setRendered(String rendered) {
        // Changes the text in place, so every holder of this instance sees the new value.
        this.rendered = rendered;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rendered);
    }
}
