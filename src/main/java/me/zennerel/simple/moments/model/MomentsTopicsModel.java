package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

import java.util.List;

/**
 * List of topics a moment can be posted under.
 */
public class MomentsTopicsModel implements BridgeModel {

    public List<MomentsTopic> topics;
}
