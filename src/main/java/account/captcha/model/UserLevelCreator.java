/*
 * Android calls createFromParcel to rebuild a UserLevel written to a Parcel, and calls newArray to
 * size the array when a list is read back.
 */
package account.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.account.model.UserLevel;

/**
 * Parcelable factory for UserLevel, built from UserLevel's Parcel constructor.
 */
public final class UserLevelCreator implements Parcelable.Creator<UserLevel> {
    @Override
    public UserLevel createFromParcel(Parcel source) {
        return new UserLevel(source);
    }

    @Override
    public UserLevel[] newArray(int size) {
        return new UserLevel[size];
    }
}
