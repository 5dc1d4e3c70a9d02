/*
 * Describes one audio clip by text content, url and integer length, and is Serializable so it can
 * travel inside Comment and Moment.
 */
package me.zennerel.simple.moments.model;

import app.web.bridge.Model;

import java.io.Serializable;

public class AudioInfo implements Model, Serializable {

    public String content;
    public String url;
    public int length;
}
