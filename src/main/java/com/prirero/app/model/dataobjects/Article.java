/*
 * A mutable article record: an id, a key, title and subtitle, header image URL, body, an int
 * render type, a language and creation and update times, each with a getter and setter. The static
 * isNewer works on any two Dates and touches no instance, so a caller can compare a stored
 * article's update time with an incoming one's before choosing which to keep.
 */
package com.prirero.app.model.dataobjects;

import java.util.Date;

public class Article {
    private int id;
    private String key;
    private String title;
    private String subtitle;
    private String headerImageUrl;
    private String body;
    private int renderType;
    private String language;
    /**
     * The Date setters and getters keep and return the very object passed in, so changing it
     * outside also changes the article.
     */
    private Date createdAt;
    private Date updatedAt;

    /**
     * True when the incoming time is later than the stored one; a stored time of null counts as
     * older, an incoming time of null as not newer.
     */
    public static boolean isNewer(Date stored, Date incoming) {
        // For example, stored 10:00 and incoming 10:00 gives false because after() is strict, so
        // equal times never count as newer; stored null and incoming 09:00 gives true.
        return incoming != null && (stored == null || incoming.after(stored));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    public void setHeaderImageUrl(String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
