/*
 * Describes one gallery image (uri, display name, MIME type, size) and carries it between
 * components as a Parcelable; identity rests on the uri alone, so two instances with different
 * names or sizes but the same uri are equal and collide in sets and maps.
 */
package com.evtedex.commonlib.model.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * One image of the device gallery; equal when the uri is the same.
 */
public class ImageInfo implements Parcelable {
    public final Uri uri;
    public final String name;
    public final String mimeType;
    public final long size;

    public ImageInfo(@NonNull Uri uri, String name, String mimeType, long size) {
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later field.
     */
    protected ImageInfo(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        name = in.readString();
        mimeType = in.readString();
        size = in.readLong();
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(name);
        dest.writeString(mimeType);
        dest.writeLong(size);
    }

    /**
     * Only the uri is compared, and hashCode uses the same uri, keeping the two consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ImageInfo && uri.equals(((ImageInfo) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
