package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

import java.util.List;

/**
 * Upload credentials, one per file to upload.
 */
public class QiniuTokensModel implements BridgeModel {

    public List<QiniuToken> tokens;
}
