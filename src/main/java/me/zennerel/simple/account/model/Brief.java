/*
 * Data holder for a user's summary fields, with isSelected kept as a flag beside the server
 * fields.
 */
package me.zennerel.simple.account.model;

import app.web.bridge.Model;

public class Brief implements Model{
    /**
     * gender : 0
     * note : undefined
     * relationship : 4
     * login_time : 2017-03-23T09:23:01.000Z
     */
    public int userId;
    public String name;
    public String avatar;
    public int gender;
    public String note;
    public int relationship;
    public String loginTime;
    public boolean isSelected;
}
