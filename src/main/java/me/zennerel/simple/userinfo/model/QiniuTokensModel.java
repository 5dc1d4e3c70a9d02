/*
 * Wraps a list of QiniuToken entries in one public field.
 */
package me.zennerel.simple.userinfo.model;

import java.util.List;

public class QiniuTokensModel{
    public List<QiniuToken> tokens;
}
