/*
 * Wraps a list of QiniuToken entries as a single Model.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.util.List;

public class QiniuTokensModel implements Model {

    public List<QiniuToken> tokens;
}
