/*
 * Describes an image that can be built from a URL, a JSON object, a local upload path, another
 * ImageModel or a parcel, and tracks its upload state and type. Every constructor starts
 * uploadState and type at DEFAULT, including the copy constructor, which copies only the three
 * text fields. writeToParcel and the Parcel constructor must keep the same field order, and both
 * enums travel as ordinals.
 */
package me.zennerel.simple.account.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import account.captcha.model.ImageModelCreator;
import app.web.bridge.Model;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class ImageModel implements Model,Parcelable,Serializable {
    public static final Parcelable.Creator<ImageModel> CREATOR = new ImageModelCreator();

    public enum UploadState {
        DEFAULT, START, COMPLETE, FIALED
    }
    public enum ImageType{
        DEFAULT,ADDICON
    }
    /**
     * Not written to the parcel, so a copy rebuilt from one gets false from this initialiser.
     */
    public Boolean isSeleced = false;
    public String imageUrl;
    public String thumbnailUrl;
    public String name;
    public UploadState uploadState;
    public ImageType type;
    public String uploadPath;

    public ImageModel(String imageUrl, String thumbnailUrl, String name) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.name = name;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel(String imageUrl) {
        this.imageUrl = imageUrl;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become empty rather
     * than null.
     */
    public ImageModel(JSONObject obj) {
        this.imageUrl = obj.optString("imageUrl");
        this.thumbnailUrl = obj.optString("thumbnailUrl");
        this.name = obj.optString("name");
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel(ImageModel image) {
        this.imageUrl = image.imageUrl;
        this.thumbnailUrl = image.thumbnailUrl;
        this.name = image.name;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel() {
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }

    public ImageModel(String uploadPath, String imageType) {
        this.uploadPath = uploadPath;
        this.thumbnailUrl = Uri.fromFile(new File(uploadPath)).toString();
        this.name = imageType;
        this.uploadState = UploadState.DEFAULT;
        this.type = ImageType.DEFAULT;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.uploadPath);
        // Ordinals are turned back into constants through values() on read, so the order of the
        // enum constants must match on both sides; a null uploadState or type throws here.
        parcel.writeInt(uploadState.ordinal());
        parcel.writeInt(type.ordinal());
    }

    public ImageModel(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.thumbnailUrl = parcel.readString();
        this.name = parcel.readString();
        this.uploadPath = parcel.readString();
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
    public int describeContents() {
        return 0;
    }

}
