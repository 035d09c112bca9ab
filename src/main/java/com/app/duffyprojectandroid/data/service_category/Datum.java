package com.app.duffyprojectandroid.data.service_category;

/**
 * One service category: its id, its name and the file name of its image under img_base_link.
 */
public class Datum {

    private String id;
    private String cname;
    private String image;

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getImage() {
        return image;
    }
}
