/*
 * Pairs a local file path with a key, both public strings.
 */
package me.zennerel.simple.userinfo.model;

public class UploadIndexKeyModel {
    public String filePath;
    public String key;
}
