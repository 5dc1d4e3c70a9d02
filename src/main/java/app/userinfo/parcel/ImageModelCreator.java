/*
 * Parcelable.Creator for ImageModel. createFromParcel hands the whole Parcel to ImageModel's own
 * constructor, which does the reading. newArray returns an array of nulls of the requested size.
 */
package app.userinfo.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.userinfo.model.ImageModel;

/**
 * Parcelable factory for ImageModel. The field order comes from ImageModel's Parcel constructor.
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
