/*
 * Pairs an upload key with the local file path it belongs to.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

public class UploadIndexKeyModel implements Model {

    public String key;
    public String filePath;
}
