/*
 * Rebuilds Reason objects from a Parcel through Reason's Parcel constructor, and makes empty
 * Reason arrays of the requested size.
 */
package app.moments.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.moments.model.Reason;

public final class ReasonCreator implements Parcelable.Creator<Reason> {
    @Override
    public Reason createFromParcel(Parcel source) {
        return new Reason(source);
    }

    @Override
    public Reason[] newArray(int size) {
        return new Reason[size];
    }
}
