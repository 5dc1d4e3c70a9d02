/*
 * Plain public fields for a relationship code, a greeting flag and two strings.
 */
package me.zennerel.simple.userinfo.model;

import app.web.bridge.Model;

public class LikeUserModel implements Model {
    public int    relationship;
    public boolean     canGreeting; //是否可以招呼
    public String message;
    public String content;
}
