/*
 * Holds one page of likers with an end marker and a hasMore flag. Its nested User adds likeTime
 * and shadows the package User inside this class.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.util.List;

public class MomentsLikersModel implements Model {

    public int end;
    public boolean hasMore;
    public List<User> users;
    public static class User {
        public long likeTime;
        public int userId;
        public String name;
        public String avatar;
        public int gender;
    }
}
