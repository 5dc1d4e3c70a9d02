/*
 * Carries a user profile as public fields and passes it between components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the fields in one shared order, nesting the
 * ImageModel and UserAchievement lists and the UserLevel and UserLiveInfo objects through their
 * own CREATORs. Besides parceling, it turns parts of itself into strings: photos and medals into
 * JSON via fastjson, tags into a comma-joined string, and level or live into Base64 text of Java
 * serialization, which stringToModel reads back as a UserLevel.
 */
package me.zennerel.simple.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.alibaba.fastjson.JSON;

import app.userinfo.parcel.PWUserModelCreator;
import app.web.bridge.Model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PWUserModel implements Model, Parcelable {

    public static final int STATE_UNINITED = 0;
    public static final int STATE_INITED = 1;

    public int userId;

    /**
     * 用户注册来源
     */
    public int  snsType;
    public String avatar;
    public String motto;
    public int    gender;
    public String name; // nickname
    public String loginTime;
    public String birthday;
    public int    relationship; // 是否关注，粉丝，好友等关系
    public String loginAccount;
    public String constellation;
    public int[]  coConstellation;
    public String phoneCode;
    public String mobile; // 手机号码
    public String city;
    public int    followersTotal; // 粉丝总数
    public String province;
    public int    verifyState;
    public int    state;
    public int    balance; // 余额
    public boolean isSetedPwd;      //是否设置密码
    public boolean isNeedMobile;
    public boolean anonyCallSwitch;
    public int     geoSwitch;       //虚拟位置开关
    public UserLevel level;
    public UserLiveInfo live;

    public int    isPublishedMoments; // 是否发过动态

    // 通话时长
    public long callDuration;
    public int     callPrice; // 通话定价
    public String  callBackground; // 通话来电呼叫的背景图
    public String[] tags;
    public String   labels;//标签
    /**
     * Starts as an empty list, but unparceling replaces it with the result of
     * createTypedArrayList, which is null if a null list was written.
     */
    public ArrayList<ImageModel> photos = new ArrayList<>();
    public ArrayList<UserAchievement> medal = new ArrayList<>();

    /**
     * Serializes the photo list as a JSON array with fastjson; an empty list gives "[]".
     */
    public String imagesToString() {
        return JSON.toJSONString(photos);
    }


    public String medalToString() {
        return JSON.toJSONString(medal);
    }

    /**
     * Writes either live or level with Java serialization into a byte buffer, then Base64-encodes
     * the bytes; Base64.DEFAULT inserts line breaks into long output. This relies on UserLevel and
     * UserLiveInfo both implementing Serializable.
     */
    public String modelToString(boolean isLive) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        if (isLive) {
            oo.writeObject(live);
        } else {
            oo.writeObject(level);
        }
        byte[] bytes = bo.toByteArray();
        String result = new String(Base64.encode(bytes, Base64.DEFAULT));
        oo.close();
        return result;
    }

    /**
     * Reverses modelToString for a level: Base64-decodes the text, deserializes it and casts the
     * result to UserLevel. Decoding runs before the try, so malformed Base64 throws
     * IllegalArgumentException to the caller. Failures while deserializing, including a stream
     * holding a UserLiveInfo that fails the cast, are printed and yield null.
     */
    public UserLevel stringToModel(String model) {
        byte[] mobileBytes = model.getBytes();
        byte[] mobileDecode = Base64.decode(mobileBytes, Base64.DEFAULT);
        ByteArrayInputStream bi = new ByteArrayInputStream(mobileDecode);
        try {
            ObjectInputStream oi = new ObjectInputStream(bi);
            UserLevel result = (UserLevel) oi.readObject();
            oi.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Joins tags with commas and no trailing separator, e.g. {"a","b","c"} gives "a,b,c"; a null
     * or empty array yields "".
     */
    public String tagsToString() {
        if (tags == null || tags.length == 0) {
            return "";
        }

        final StringBuilder tagsStringBuilder = new StringBuilder();
        for (int i = 0; i < tags.length; i++) {
            tagsStringBuilder.append(tags[i]);
            if (i != tags.length - 1) {
                tagsStringBuilder.append(",");
            }
        }
        return tagsStringBuilder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public PWUserModel() {
    }

    /**
     * A Parcel holds no field names, so this order must match the Parcel constructor line for
     * line; a new field has to go in at the same position in both.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeInt(this.snsType);
        dest.writeInt(this.verifyState);
        dest.writeInt(this.userId);
        dest.writeString(this.birthday);
        dest.writeInt(this.state);
        dest.writeString(this.avatar);
        dest.writeString(this.city);
        dest.writeString(this.motto);
        dest.writeInt(this.callPrice);
        dest.writeInt(this.balance);
        dest.writeString(this.name);
        dest.writeString(this.province);
        dest.writeInt(this.gender);
        dest.writeLong(this.callDuration);
        dest.writeString(this.mobile);
        // isSetedPwd goes as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSetedPwd ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isPublishedMoments);
        dest.writeInt(this.relationship);
        dest.writeString(this.constellation);
        dest.writeStringArray(this.tags);
        dest.writeTypedList(this.photos);
        dest.writeTypedList(this.medal);
        dest.writeString(this.callBackground);
        dest.writeInt((byte) (this.isNeedMobile ? 1 : 0));
        dest.writeInt((byte) (this.anonyCallSwitch ? 1 : 0));
        // writeParcelable records the class name along with the data and accepts null, so a
        // missing level or live comes back as null.
        dest.writeParcelable(this.level, flags);
        dest.writeParcelable(this.live, flags);
        dest.writeInt(this.followersTotal);
        dest.writeInt(this.geoSwitch);
        dest.writeString(this.loginAccount);
        dest.writeString(this.phoneCode);
        dest.writeString(this.labels);
        dest.writeString(this.loginTime);
        dest.writeIntArray(this.coConstellation);
    }

    /**
     * Reads in the same sequence writeToParcel writes; nested parcelables are resolved through the
     * class loader of their own class.
     */
    public PWUserModel(Parcel in) {
        this.snsType = in.readInt();
        this.verifyState = in.readInt();
        this.userId = in.readInt();
        this.birthday = in.readString();
        this.state = in.readInt();
        this.avatar = in.readString();
        this.city = in.readString();
        this.motto = in.readString();
        this.callPrice = in.readInt();
        this.balance = in.readInt();
        this.name = in.readString();
        this.province = in.readString();
        this.gender = in.readInt();
        this.callDuration = in.readLong();
        this.mobile = in.readString();
        this.isSetedPwd = in.readByte() != 0;
        this.isPublishedMoments = in.readInt();
        this.relationship = in.readInt();
        this.constellation = in.readString();
        this.tags = in.createStringArray();
        this.photos = in.createTypedArrayList(ImageModel.CREATOR);
        this.medal = in.createTypedArrayList(UserAchievement.CREATOR);
        this.callBackground = in.readString();
        this.isNeedMobile = in.readByte() != 0;
        this.anonyCallSwitch = in.readByte() != 0;
        this.level = in.readParcelable(UserLevel.class.getClassLoader());
        this.live = in.readParcelable(UserLiveInfo.class.getClassLoader());
        this.followersTotal = in.readInt();
        this.geoSwitch = in.readInt();
        this.loginAccount = in.readString();
        this.phoneCode = in.readString();
        this.labels = in.readString();
        this.loginTime = in.readString();
        this.coConstellation = in.createIntArray();
    }

    public static final Parcelable.Creator<PWUserModel> CREATOR = new PWUserModelCreator();
}
