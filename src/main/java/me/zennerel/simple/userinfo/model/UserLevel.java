/*
 * Groups three Level records, krypton, voice and active, and parcels them in that order as nested
 * parcelables, so each one may be null. Because Level is Serializable too, this whole object can
 * go through PWUserModel's Java serialization in modelToString and stringToModel.
 */
package me.zennerel.simple.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.userinfo.parcel.UserLevelCreator;
import app.web.bridge.Model;

import java.io.Serializable;

public class UserLevel implements Model, Parcelable, Serializable {
    public Level krypton;
    public Level voice;
    public Level active;

    /**
     * Takes over the same three Level objects rather than copies, so later changes to a Level show
     * through both holders; a null argument throws NullPointerException.
     */
    public void copy(UserLevel level) {
        this.krypton = level.krypton;
        this.voice = level.voice;
        this.active = level.active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UserLevel() {
    }

    public UserLevel(Parcel parcel) {
        this.krypton = parcel.readParcelable(Level.class.getClassLoader());
        this.voice = parcel.readParcelable(Level.class.getClassLoader());
        this.active = parcel.readParcelable(Level.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(krypton, flags);
        dest.writeParcelable(voice, flags);
        dest.writeParcelable(active, flags);
    }

    public static final Parcelable.Creator<UserLevel> CREATOR = new UserLevelCreator();
}
