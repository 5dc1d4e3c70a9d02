/*
 * Holds one image entry: an original and a thumbnail address, a display name, a local upload path,
 * an upload state, a tile kind and a selection flag. The constructors fill it from a plain URL, a
 * JSON object, another model or a local file path, and each one starts uploadState and type at
 * DEFAULT. writeToParcel and the Parcel constructor share one fixed field order. PWUserModel keeps
 * a list of these as photos.
 */
package me.zennerel.simple.userinfo.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.userinfo.parcel.ImageModelCreator;
import app.web.bridge.Model;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class ImageModel implements Model, Parcelable, Serializable {
    public enum UploadState {
        DEFAULT, START, COMPLETE, FIALED
    }

    public enum ImageType {
        DEFAULT, ADDICON
    }

    // 原图
    public String imageUrl;
    // 略缩图
    public String thumbnailUrl;
    public String name;
    public UploadState uploadState;
    public Boolean isSeleced = false;
    public ImageType type;
    public String uploadPath;

    public ImageModel(String imageUrl) {
        this.imageUrl = imageUrl;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    /**
     * For a missing key optString gives an empty string, so these three fields do not end up as
     * Java null here.
     */
    public ImageModel(JSONObject obj) {
        this.imageUrl = obj.optString("imageUrl");
        this.thumbnailUrl = obj.optString("thumbnailUrl");
        this.name = obj.optString("name");
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel(String imageUrl, String thumbnailUrl, String name) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.name = name;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    /**
     * Copies only the three text fields; uploadPath and the selection flag are not taken over, and
     * upload state and type restart at DEFAULT.
     */
    public ImageModel(ImageModel imageModel) {
        this.imageUrl = imageModel.imageUrl;
        this.thumbnailUrl = imageModel.thumbnailUrl;
        this.name = imageModel.name;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel(String imageUrl, String name) {
        this.uploadPath = imageUrl;
        this.thumbnailUrl = Uri.fromFile(new File(imageUrl)).toString();
        this.name = name;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel() {
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; isSeleced is not in the parcel, so a
     * restored object has its initializer value false.
     */
    public ImageModel(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.thumbnailUrl = parcel.readString();
        this.name = parcel.readString();
        this.uploadPath = parcel.readString();
        // Enums travel as ordinals, so reordering or inserting constants changes what existing
        // parcels mean, and an index past the end throws ArrayIndexOutOfBoundsException.
        this.uploadState = UploadState.values()[parcel.readInt()];
        this.type = ImageType.values()[parcel.readInt()];
    }

    @Override
    public String toString() {
        return "ImageModel{" +
                "imageUrl='" + imageUrl + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", name='" + name + '\'' +
                ", uploadState=" + uploadState +
                ", type=" + type +
                ", uploadPath='" + uploadPath + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.name);
        dest.writeString(this.uploadPath);
        dest.writeInt(this.uploadState.ordinal());
        dest.writeInt(this.type.ordinal());
    }

    public static final Parcelable.Creator<ImageModel> CREATOR = new ImageModelCreator();
}
