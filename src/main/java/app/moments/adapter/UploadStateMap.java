/*
 * Table indexed by UploadState ordinal that gives the four listed states the values 1 to 4. The
 * array is sized to the enum, so any other constant reads 0.
 */
package app.moments.adapter;

import me.zennerel.simple.userinfo.model.ImageModel;

/**
 * 上传状态映射表
 */
public final class UploadStateMap {
    public static final int[] UPLOAD_STATE_INDEX = new int[ImageModel.UploadState.values().length];

    static {
        UPLOAD_STATE_INDEX[ImageModel.UploadState.DEFAULT.ordinal()] = 1;
        UPLOAD_STATE_INDEX[ImageModel.UploadState.START.ordinal()] = 2;
        UPLOAD_STATE_INDEX[ImageModel.UploadState.COMPLETE.ordinal()] = 3;
        UPLOAD_STATE_INDEX[ImageModel.UploadState.FIALED.ordinal()] = 4;
    }
}
