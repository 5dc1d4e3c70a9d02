package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

/**
 * One upload credential: a key and token to upload with, and the resulting url.
 */
public class QiniuToken implements BridgeModel {

    public String key;
    public String token;
    public String url;
}
