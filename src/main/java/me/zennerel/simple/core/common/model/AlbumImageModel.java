/*
 * Holds one album folder's name, the path of its cover image and a list of child entries, which
 * stays null until assigned.
 */
package me.zennerel.simple.core.common.model;

import app.web.bridge.Model;

import java.util.List;

public class AlbumImageModel implements Model{
    public String topImagePath;
    public String folderName;
    public List<String> childs;

    public AlbumImageModel(String path,String folderName){
        this.topImagePath = path;
        this.folderName = folderName;
    }

    public AlbumImageModel(){}
}
