/*
 * Describes one image by remote url, thumbnail url, name and local upload path, plus an upload
 * state and a type, and can go through both Parcel and Java serialization. Every constructor sets
 * uploadState and type to DEFAULT, which writeToParcel relies on because it writes their ordinals.
 * The Parcel constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package me.zennerel.simple.moments.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.base.common.moments.model.ImageModelCreator;
import app.web.bridge.Model;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class ImageModel implements Model, Parcelable, Serializable {
    /**
     * Android looks up this static CREATOR field by name when unparcelling; it comes from
     * ImageModelCreator.
     */
    public static final Creator<ImageModel> CREATOR = new ImageModelCreator();
    public String imageUrl;
    public String thumbnailUrl;
    public String name;
    public Boolean isSeleced = false;
    public UploadState uploadState;
    public ImageType type;
    public String uploadPath;

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.name);
        dest.writeString(this.uploadPath);
        // Enums are written as ordinals, so uploadState and type must be non-null here, and the
        // field order and the enum constant order must stay in step with the Parcel constructor's
        // values()[i] reads.
        dest.writeInt(this.uploadState.ordinal());
        dest.writeInt(this.type.ordinal());
    }

    public enum UploadState {DEFAULT, START, COMPLETE, FIALED}

    public enum ImageType {DEFAULT, ADDICON}

    public ImageModel() {
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
    }

    public ImageModel(String imageUrl) {
        this.imageUrl = imageUrl;
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
    }

    /**
     * Missing JSON keys do not throw because optString is used; uploadPath stays null.
     */
    public ImageModel(JSONObject stickerJson) {
        this.imageUrl = stickerJson.optString("imageUrl");
        this.thumbnailUrl = stickerJson.optString("thumbnailUrl");
        this.name = stickerJson.optString("name");
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
    }

    public ImageModel(String uploadPath, String thumbnailUrl) {
        this.uploadPath = uploadPath;
        this.thumbnailUrl = Uri.fromFile(new File(uploadPath)).toString();
        this.name = thumbnailUrl;
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
    }

    public ImageModel(String imageUrl, String thumbnailUrl, String name) {
        this.imageUrl = imageUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.name = name;
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
    }

    /**
     * Copies only the three strings; uploadPath is not carried over, and state and type start
     * again from DEFAULT.
     */
    public ImageModel(ImageModel imageModel) {
        this.imageUrl = imageModel.imageUrl;
        this.thumbnailUrl = imageModel.thumbnailUrl;
        this.name = imageModel.name;
        uploadState = UploadState.DEFAULT;
        type = ImageType.DEFAULT;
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

    public ImageModel(Parcel in) {
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.name = in.readString();
        this.uploadPath = in.readString();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, so the parcel
        // must have been written by writeToParcel.
        this.uploadState = UploadState.values()[in.readInt()];
        this.type = ImageType.values()[in.readInt()];
    }
}
