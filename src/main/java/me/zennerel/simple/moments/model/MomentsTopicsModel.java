/*
 * Wraps a list of MomentsTopic entries as a single Model.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.util.List;

public class MomentsTopicsModel implements Model {

    public List<MomentsTopic> topics;
}
