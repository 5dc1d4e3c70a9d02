package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

/**
 * Response to a like action: the updated liker count.
 */
public class MomentsActionModel implements BridgeModel {

    public int likersTotal;
}
