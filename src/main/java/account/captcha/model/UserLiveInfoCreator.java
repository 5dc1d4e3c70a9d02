/*
 * Android calls createFromParcel to rebuild a UserLiveInfo written to a Parcel, and calls newArray
 * to size the array when a list is read back.
 */
package account.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.account.model.UserLiveInfo;

/**
 * Parcelable factory for UserLiveInfo, built from UserLiveInfo's Parcel constructor.
 */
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
