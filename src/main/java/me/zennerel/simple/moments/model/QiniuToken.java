/*
 * Holds a key, a token string and a url as one entry of QiniuTokensModel.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

public class QiniuToken implements Model {

    public String key;
    public String token;
    public String url;
}
