package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

import java.io.Serializable;

/**
 * User as embedded in moments, comments and likers.
 */
public class User implements BridgeModel, Serializable {

    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public boolean isOwner;
    public boolean isAnonymous;
}
