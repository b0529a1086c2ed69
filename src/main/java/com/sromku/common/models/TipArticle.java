/*
 * Serializable tip content made of a title, a body and a header image url.
 */
package com.sromku.common.models;

import java.io.Serializable;

public class TipArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String body;
    public String headerImageUrl;


}
