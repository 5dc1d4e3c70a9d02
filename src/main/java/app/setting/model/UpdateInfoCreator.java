/*
 * Rebuilds UpdateInfo objects from a Parcel through UpdateInfo's Parcel constructor, and makes
 * empty UpdateInfo arrays of the requested size.
 */
package app.setting.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.setting.model.UpdateInfo;

public final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
    @Override
    public UpdateInfo createFromParcel(Parcel source) {
        return new UpdateInfo(source);
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
