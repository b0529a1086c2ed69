/*
 * Plain holder of a user's identity, language, access token, location and due date in two forms.
 */
package com.sromku.common.models;

public class User {
    public String uniqueId;
    public String lang;
    public String accessToken;
    public String email;
    public Integer duedate;

    public String city;
    public String country;

    public Duedate duedateFull;
    public String latlon;
}
