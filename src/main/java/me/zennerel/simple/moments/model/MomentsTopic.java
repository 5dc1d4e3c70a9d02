package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

import java.io.Serializable;

/**
 * isSelected is client-side selection state kept on the topic itself.
 */
public class MomentsTopic implements BridgeModel, Serializable {


    public int topicId;
    public String content;
    public boolean isSelected;
}
