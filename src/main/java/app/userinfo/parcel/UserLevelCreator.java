package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.UserLevel;

public final class UserLevelCreator implements Parcelable.Creator<UserLevel> {
    @Override
    public UserLevel createFromParcel(Parcel source) {
        // The second constructor argument is always null when built from this creator.
        return new UserLevel(source, null);
    }

    @Override
    public UserLevel[] newArray(int size) {
        return new UserLevel[size];
    }
}
