/*
 * Pairs a received TIMMessage with details of an action on a moment: who acted, the host, and the
 * moment and comment involved. Its nested User, Moment and Comment shadow the package classes of
 * the same names, so inside this class those names mean the smaller nested types.
 */
package me.zennerel.simple.moments.model;

import com.tencent.TIMMessage;

import java.util.ArrayList;

public class MomentMessage {
    public TIMMessage timMessage;
    public User host;
    public int actionType;
    public boolean isLoadAll;
    public int msgType;
    public User user;
    public Moment moment;
    public Comment comment;
    public String source;

    public long getTimestamp() {
        // timMessage must be set first; multiplying by 1000L makes the product a long, giving
        // milliseconds when timestamp() returns seconds.
        return timMessage.timestamp() * 1000L;
    }

    public static class User {
        public int userId;
        public String name;
        public int gender;
        public String avatar;
        public int relationship;
        public boolean isAnonymous;
    }

    public static class Moment {
        public String momentId;
        public String content;
        public Audio audio;
        public ArrayList<String> images;
    }

    public static class Comment {
        public String commentId;
        public String content;
        public Audio audio;
    }

    public static class Audio {
        public String content;
    }

}
