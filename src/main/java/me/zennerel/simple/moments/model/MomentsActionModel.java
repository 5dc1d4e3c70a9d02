/*
 * Returns only the updated likers total through the Model interface.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

public class MomentsActionModel implements Model {

    public int likersTotal;
}
