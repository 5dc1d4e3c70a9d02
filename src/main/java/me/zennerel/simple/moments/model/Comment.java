/*
 * Carries one comment as public fields, with an optional Parent holding a smaller set of another
 * comment's fields. Comment, Parent, AudioInfo and User all implement Serializable, which Java
 * serialization of a Comment requires for every nested object it reaches.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;

public class Comment implements Model, Serializable {

    /**
     * Repeats the author, flag and audio fields of Comment but has no type, attitude, like count
     * or time.
     */
    public static class Parent implements Serializable {
        public int floor;
        public String commentId;
        public String content;
        public AudioInfo audio;
        public User user;
        public boolean isHost;
        public boolean isOwner;
        public boolean isAnonymous;
    }

    public String commentId;
    public int floor;
    public int commentType;
    public String content;
    public AudioInfo audio;
    public Parent parent;
    public User user;
    public int attitude;
    public int likersTotal;
    public long createdTime;
    public boolean isHost;
    public boolean isOwner;
    public boolean isAnonymous;
}
