/*
 * Update details that can be passed in a Parcel. They are written as three strings, two ints and
 * two booleans stored as bytes.
 */
package me.zennerel.simple.setting.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.setting.model.UpdateInfoCreator;

public class UpdateInfo implements Parcelable {

    public static final Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();

    public String title;
    public String content;
    public String url;
    public int minVersion;
    public int targetVersion;
    public boolean isHided;
    public boolean isForced;

    public UpdateInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side means
     * changing both, or values land in the wrong fields.
     */
    public UpdateInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        minVersion = in.readInt();
        targetVersion = in.readInt();
        isHided = in.readByte() != 0;
        isForced = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(minVersion);
        dest.writeInt(targetVersion);
        // Booleans go in as one byte each, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isHided ? 1 : 0));
        dest.writeByte((byte) (isForced ? 1 : 0));
    }
}
