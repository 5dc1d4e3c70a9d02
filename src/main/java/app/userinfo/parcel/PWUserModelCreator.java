/*
 * Parcelable creator for PWUserModel: it reads each instance through the model's Parcel
 * constructor, and newArray returns an array of nulls of the given size.
 */
package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.PWUserModel;

public final class PWUserModelCreator implements Parcelable.Creator<PWUserModel> {
    @Override
    public PWUserModel createFromParcel(Parcel source) {
        return new PWUserModel(source);
    }

    @Override
    public PWUserModel[] newArray(int size) {
        return new PWUserModel[size];
    }
}
