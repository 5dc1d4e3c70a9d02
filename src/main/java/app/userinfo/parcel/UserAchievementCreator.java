/*
 * Parcelable creator for UserAchievement: it passes the source Parcel to the UserAchievement
 * constructor and returns empty typed arrays of the requested length for array reads.
 */
package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.UserAchievement;

public final class UserAchievementCreator implements Parcelable.Creator<UserAchievement> {
    @Override
    public UserAchievement createFromParcel(Parcel source) {
        return new UserAchievement(source);
    }

    @Override
    public UserAchievement[] newArray(int size) {
        return new UserAchievement[size];
    }
}
