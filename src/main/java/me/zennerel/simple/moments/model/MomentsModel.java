/*
 * Holds one page of Moment items with the paging values next and end and a hasMore flag.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.util.List;

public class MomentsModel implements Model {

    public int next;
    public int end;
    public boolean hasMore;
    public List<Moment> moments;
}
