package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

/**
 * Pairs a local file path with the upload key assigned to it.
 */
public class UploadIndexKeyModel implements BridgeModel {

    public String key;
    public String filePath;
}
