/*
 * Describes a user by id, name, avatar and gender with owner and anonymous flags, and is
 * Serializable so Comment and Moment can embed it.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;

public class User implements Model, Serializable {

    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public boolean isOwner;
    public boolean isAnonymous;
}
