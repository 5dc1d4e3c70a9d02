/*
 * Holds a medal's id, name and icon and carries it three ways: built from a JSONObject, written to
 * and read back from a Parcel, or serialized whole. The Parcel constructor and writeToParcel must
 * keep the same field order, the int first and then the two strings, or the fields read back
 * shifted. CREATOR is the UserAchievementCreator instance that Parcelable requires.
 */
package me.zennerel.simple.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.userinfo.parcel.UserAchievementCreator;
import app.web.bridge.Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One medal shown on a user's profile.
 */
public class UserAchievement implements Model, Parcelable, Serializable {
    public int id;
    public String name;
    public String icon;

    @Override
    public int describeContents() {
        return 0;
    }

    public UserAchievement() {
    }

    /**
     * Rebuilds a medal from its stored JSON form (the fastjson output of medalToString).
     */
    public UserAchievement(JSONObject obj) {
        // optInt gives 0 when id is absent or not a number, so such JSON still builds a medal
        // rather than failing.
        this.id = obj.optInt("id");
        this.name = obj.optString("name");
        this.icon = obj.optString("icon");
    }

    /**
     * Reads id, name and icon in the order writeToParcel writes them.
     */
    public UserAchievement(Parcel parcel) {
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.icon = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
    }

    public static final Parcelable.Creator<UserAchievement> CREATOR = new UserAchievementCreator();
}
