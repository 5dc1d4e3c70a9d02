/*
 * Holds live-session data: two ints, permission and state, and three strings, background, topic
 * and liveId. writeToParcel and the Parcel constructor use one order, ints first and then strings.
 * Being Serializable lets PWUserModel.modelToString encode it when called with isLive true.
 */
package me.zennerel.simple.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.userinfo.parcel.UserLiveInfoCreator;
import app.web.bridge.Model;

import java.io.Serializable;

/**
 * user live info
 */

public class UserLiveInfo implements Model, Parcelable, Serializable {
    public int permission;
    public int state;
    public String background;
    public String topic;
    public String liveId;

    @Override
    public int describeContents() {
        return 0;
    }

    public UserLiveInfo() {
    }

    /**
     * Must read in the order writeToParcel writes; any mismatch shifts every later value into the
     * wrong field.
     */
    public UserLiveInfo(Parcel parcel) {
        this.permission = parcel.readInt();
        this.state = parcel.readInt();
        this.background = parcel.readString();
        this.topic = parcel.readString();
        this.liveId = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.permission);
        dest.writeInt(this.state);
        dest.writeString(this.background);
        dest.writeString(this.topic);
        dest.writeString(this.liveId);
    }

    public static final Parcelable.Creator<UserLiveInfo> CREATOR = new UserLiveInfoCreator();
}
