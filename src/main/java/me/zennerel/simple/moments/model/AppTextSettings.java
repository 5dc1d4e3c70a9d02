package me.zennerel.simple.moments.model;

import app.base.common.web.bridge.BridgeModel;

import java.util.List;

/**
 * Server-supplied text settings: a topic string and two lists of selectable reasons.
 */
public class AppTextSettings implements BridgeModel {

    public String momentTopic;
    public List<Reason> momentDiss;
    public List<Reason> report;
}
