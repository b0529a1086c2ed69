/*
 * A mutable user record holding a numeric id, an email address and an access token, each read and
 * written through its own getter and setter.
 */
package com.prirero.app.model.dataobjects;

public class User {
    private int id;
    private String email;
    private String accessToken;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
