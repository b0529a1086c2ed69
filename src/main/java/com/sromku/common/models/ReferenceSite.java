/*
 * Serializable description of a referenced web page: url, title, description, image and site name.
 */
package com.sromku.common.models;

import java.io.Serializable;

public class ReferenceSite implements Serializable {
    private static final long serialVersionUID = 1L;

    public String url;
    public String title;
    public String description;
    public String image;
    public String sitename;
}
