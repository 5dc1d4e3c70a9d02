/*
 * Android calls createFromParcel to rebuild an ImageModel written to a Parcel, and calls newArray
 * to size the array when a list is read back.
 */
package account.captcha.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.account.model.ImageModel;

/**
 * Parcelable factory for ImageModel, built from ImageModel's Parcel constructor.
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
