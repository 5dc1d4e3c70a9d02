/*
 * Holds a topic text and two lists of Reason entries as a plain Model with public fields.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.util.List;

public class AppTextSettings implements Model {

    public String momentTopic;
    public List<Reason> momentDiss;
    public List<Reason> report;
}
