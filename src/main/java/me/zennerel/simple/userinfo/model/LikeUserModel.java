package me.zennerel.simple.userinfo.model;

import app.web.bridge.BridgeModel;

public class LikeUserModel implements BridgeModel {
    public int    relationship;
    public boolean     canGreeting; //是否可以招呼
    public String message;
    public String content;
}
