/*
 * Holds two string lists, httpServers and rootIPBackup, as public fields.
 */
package me.zennerel.simple.userinfo.model;

import java.util.ArrayList;

public class ServiceContactList {
    public ArrayList<String> httpServers;
    public ArrayList<String> rootIPBackup;
}
