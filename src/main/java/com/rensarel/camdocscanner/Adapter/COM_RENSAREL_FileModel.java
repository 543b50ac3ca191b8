package com.rensarel.camdocscanner.Adapter;

/**
 * A saved file as the lists show it: its name and its absolute path.
 */
public class COM_RENSAREL_FileModel {
    String name, path;

    public COM_RENSAREL_FileModel(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
