/*
 * Pairs a long score with an int level and parcels them as a long then an int, the same order the
 * Parcel constructor reads back; UserLevel holds three of these.
 */
package me.zennerel.simple.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.userinfo.parcel.LevelCreator;
import app.web.bridge.Model;

import java.io.Serializable;

public class Level implements Parcelable, Model, Serializable {
    public long score;
    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    public Level() {
    }

    public Level(Parcel parcel) {
        this.score = parcel.readLong();
        this.level = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.score);
        dest.writeInt(this.level);
    }

    public static final Parcelable.Creator<Level> CREATOR = new LevelCreator();
}
