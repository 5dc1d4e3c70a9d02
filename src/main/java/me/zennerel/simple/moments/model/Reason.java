/*
 * Describes one selectable reason by text id, description and an isReport flag, and is sent
 * through Parcel. writeToParcel writes an int, a string and a byte, and the Parcel constructor
 * must read them back in that same order. CREATOR comes from ReasonCreator and is the static field
 * Android looks up when unparcelling.
 */
package me.zennerel.simple.moments.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.moments.model.ReasonCreator;
import app.web.bridge.Model;

public class Reason implements Model, Parcelable {
    public static final Creator<Reason> CREATOR = new ReasonCreator();
    public int textId;
    public String desc;
    public boolean isReport;

    /**
     * Leaves every field at its Java default: 0, null and false.
     */
    public Reason() {
    }

    /**
     * The third argument, isDiss, is stored in isReport.
     */
    public Reason(int textId, String desc, boolean isDiss) {
        this.textId = textId;
        this.desc = desc;
        this.isReport = isDiss;
    }

    public Reason(Parcel in) {
        this.textId = in.readInt();
        this.desc = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        this.isReport = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.textId);
        dest.writeString(this.desc);
        dest.writeByte(this.isReport ? (byte) 1 : (byte) 0);
    }
}
