/*
 * Android calls createFromParcel to rebuild a Level from a Parcel, and calls newArray to size the
 * array when a list of levels is read back.
 */
package account.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.account.model.Level;

/**
 * Parcelable factory for Level, built from Level's Parcel constructor.
 */
public final class LevelCreator implements Parcelable.Creator<Level> {
    @Override
    public Level createFromParcel(Parcel source) {
        return new Level(source);
    }

    @Override
    public Level[] newArray(int size) {
        return new Level[size];
    }
}
