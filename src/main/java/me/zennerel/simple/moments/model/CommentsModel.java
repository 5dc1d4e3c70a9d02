/*
 * Holds one page of comments with the paging values next and end, a hasMore flag and an optional
 * topComment.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsModel implements Model, Serializable {

    public int next;
    public int end;
    public boolean hasMore;
    public ArrayList<Comment> comments;
    public Comment topComment;
    public boolean isShowParent;
}
