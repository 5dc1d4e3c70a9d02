/*
 * Score and level pair that can be parcelled through LevelCreator; the score is written as a long
 * before the level int, the same order the Parcel constructor reads them.
 */
package me.zennerel.simple.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import account.captcha.model.LevelCreator;
import app.web.bridge.Model;

import java.io.Serializable;

public class Level implements Parcelable,Model,Serializable {

    public static final Parcelable.Creator<Level> CREATOR = new LevelCreator();

    public long score;
    public int level;

    public Level() {}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.score);
        parcel.writeInt(this.level);
    }

    public Level(Parcel parcel) {
        this.score = parcel.readLong();
        this.level = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
