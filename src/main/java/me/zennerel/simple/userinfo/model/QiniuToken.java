/*
 * Groups a token, a key and a url as three public strings.
 */
package me.zennerel.simple.userinfo.model;

public class QiniuToken {
    public String token;
    public String key;
    public String url;
}
