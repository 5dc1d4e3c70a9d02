/*
 * Share result event that can be parcelled, with ShareEventCreator as its CREATOR. writeToParcel
 * and the Parcel constructor must handle result and then category in the same order.
 */
package me.zennerel.simple.account.event;

import android.os.Parcel;
import android.os.Parcelable;

import account.captcha.event.ShareEventCreator;

public class ShareEvent implements Parcelable {

    public static final Parcelable.Creator<ShareEvent> CREATOR = new ShareEventCreator();

    public int result;
    /**
     * -1 stays as the category when the empty or one-argument constructor is used.
     */
    public int category = -1;

    public ShareEvent(){}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.result);
        parcel.writeInt(this.category);
    }

    public ShareEvent(int result) {
        this.result = result;
    }

    public ShareEvent(int result, int category) {
        this.result = result;
        this.category = category;
    }
    public ShareEvent(Parcel parcel) {
        this.result = parcel.readInt();
        this.category = parcel.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }
}
