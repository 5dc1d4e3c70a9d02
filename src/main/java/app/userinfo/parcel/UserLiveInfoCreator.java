/*
 * Parcelable creator for UserLiveInfo: createFromParcel hands the Parcel to the UserLiveInfo
 * constructor, and newArray allocates an array of nulls of the given length.
 */
package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.UserLiveInfo;

public final class UserLiveInfoCreator implements Parcelable.Creator<UserLiveInfo> {
    @Override
    public UserLiveInfo createFromParcel(Parcel source) {
        return new UserLiveInfo(source);
    }

    @Override
    public UserLiveInfo[] newArray(int size) {
        return new UserLiveInfo[size];
    }
}
