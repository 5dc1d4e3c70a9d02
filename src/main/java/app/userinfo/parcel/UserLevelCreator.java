/*
 * Parcelable creator for UserLevel: it builds each instance from the Parcel via its constructor,
 * and newArray gives a null-filled array of the requested size.
 */
package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.UserLevel;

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
