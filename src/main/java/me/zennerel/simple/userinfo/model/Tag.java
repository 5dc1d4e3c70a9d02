/*
 * Pairs a tag text with a selected flag; the no-argument constructor leaves the text null and the
 * flag false.
 */
package me.zennerel.simple.userinfo.model;

import app.web.bridge.Model;

public class Tag implements Model {
    public String tagContent;
    public boolean isSelected;

    public Tag(){}
    public Tag(String tagContent, boolean isSelected) {
        this.tagContent = tagContent;
        this.isSelected = isSelected;
    }
}
