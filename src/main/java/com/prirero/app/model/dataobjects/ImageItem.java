/*
 * Title and URL pair, Serializable so WeekInfo image lists can be stored as blobs.
 */
package com.prirero.app.model.dataobjects;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String title;
    public String url;
}
