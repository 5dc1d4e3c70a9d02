/*
 * Groups three Level values and parcels each one as a nested Parcelable, reading them back with
 * Level's class loader in the order krypton, voice, active.
 */
package me.zennerel.simple.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import account.captcha.model.UserLevelCreator;
import app.web.bridge.Model;

import java.io.Serializable;

public class UserLevel implements Model,Parcelable, Serializable {
    public static final Parcelable.Creator<UserLevel> CREATOR = new UserLevelCreator();
    public Level krypton;
    public Level voice;
    public Level active;

    /**
     * Shallow copy: this object ends up sharing the same Level instances as target, so a change to
     * one of those Level objects shows through both.
     */
    public void copy(UserLevel target) {
        krypton = target.krypton;
        voice = target.voice;
        active = target.active;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.krypton, i);
        parcel.writeParcelable(this.voice, i);
        parcel.writeParcelable(this.active, i);
    }

    public UserLevel(){
    }

    public UserLevel(Parcel parcel) {
        this.krypton = parcel.readParcelable(Level.class.getClassLoader());
        this.voice = parcel.readParcelable(Level.class.getClassLoader());
        this.active = parcel.readParcelable(Level.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
