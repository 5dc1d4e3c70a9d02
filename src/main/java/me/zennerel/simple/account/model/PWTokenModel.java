/*
 * Holds the access token, refresh token and token type strings.
 */
package me.zennerel.simple.account.model;

import app.web.bridge.Model;

public class PWTokenModel implements Model{
    public String access_token;
    public String refresh_token;
    public String token_type;
}
