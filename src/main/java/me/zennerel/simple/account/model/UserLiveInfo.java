/*
 * Live-session fields that can be parcelled, with UserLiveInfoCreator as the CREATOR that rebuilds
 * them.
 */
package me.zennerel.simple.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import account.captcha.model.UserLiveInfoCreator;
import app.web.bridge.Model;

import java.io.Serializable;

public class UserLiveInfo implements Model,Parcelable,Serializable {

    public static final Parcelable.Creator<UserLiveInfo> CREATOR = new UserLiveInfoCreator();

    public String liveId;
    public int permission;
    public int state;
    public String background;
    public String topic;

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parcel order is permission, state, background, topic, liveId, which differs from the
        // field order; the Parcel constructor reads in this same order, so the two must change
        // together.
        parcel.writeInt(permission);
        parcel.writeInt(state);
        parcel.writeString(background);
        parcel.writeString(topic);
        parcel.writeString(liveId);
    }

    public UserLiveInfo(){

    }

    public UserLiveInfo(Parcel parcel) {
        this.permission = parcel.readInt();
        this.state = parcel.readInt();
        this.background = parcel.readString();
        this.topic = parcel.readString();
        this.liveId = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
