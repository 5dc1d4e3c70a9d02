/*
 * Android calls createFromParcel to rebuild a ShareEvent written to a Parcel, and calls newArray
 * to size the array when a list is read back.
 */
package account.captcha.event;

import android.os.Parcel;
import android.os.Parcelable;

import me.zennerel.simple.account.event.ShareEvent;

/**
 * Parcelable factory for ShareEvent, built from ShareEvent's Parcel constructor.
 */
public final class ShareEventCreator implements Parcelable.Creator<ShareEvent> {
    @Override
    public ShareEvent createFromParcel(Parcel source) {
        return new ShareEvent(source);
    }

    @Override
    public ShareEvent[] newArray(int size) {
        return new ShareEvent[size];
    }
}
