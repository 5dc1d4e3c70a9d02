/*
 * Android calls createFromParcel to rebuild a moments ImageModel from a Parcel, and calls newArray
 * to size the array when a list is read back.
 */
package app.base.common.moments.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.moments.model.ImageModel;

/**
 * Rebuilds an ImageModel from a parcel through ImageModel's Parcel constructor.
 */
public final class ImageModelCreator implements Parcelable.Creator<ImageModel> {
    @Override
    public ImageModel createFromParcel(Parcel source) {
        return new ImageModel(source);
    }

    @Override
    public ImageModel[] newArray(int size) {
        return new ImageModel[size];
    }
}
