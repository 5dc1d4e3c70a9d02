package me.zennerel.simple.account.model;

import app.web.bridge.Model;

public class PhoneCodeModel implements Model{
    /**
     * country : 中国大陆
     * p_code : 86
     * search_key : zgdl
     * sort_key : Z
     */
    public String country;
    /**
     * Every field, including p_code, is a String and defaults to null.
     */
    public String p_code;
    public String search_key;
    public String sort_key;
}
