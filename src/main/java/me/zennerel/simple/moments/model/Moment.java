/*
 * Carries one moment post as public fields: author, likers, text, topic, location, image urls,
 * audio and counters. It is Serializable, as are its User, MomentsTopic and AudioInfo fields, so a
 * whole Moment can be serialized when its list instances are serializable too.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;
import java.util.List;

public class Moment implements Model, Serializable {

    public String momentId;
    public List<User> likers;
    public User user;
    public String content;
    public MomentsTopic topic;
    public String location;
    public List<String> images;
    public AudioInfo audio;
    public int attitude;
    public int commentsTotal;
    public int likersTotal;
    public long createdTime;
    public boolean isAnonymous;
    public boolean isOwner;
}
