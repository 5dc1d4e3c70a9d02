/*
 * Names one topic by id and text with an isSelected flag, and is Serializable so a Moment can
 * embed it.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;

public class MomentsTopic implements Model, Serializable {


    public int topicId;
    public String content;
    public boolean isSelected;
}
