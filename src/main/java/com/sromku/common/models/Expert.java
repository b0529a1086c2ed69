/*
 * Serializable expert profile with contact details, biography, credential array and timestamps.
 */
package com.sromku.common.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class Expert implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String firstname;
    public String lastname;
    public String username;
    public String profileImage;
    public String email;
    public String city;
    public String country;
    public String title;
    public String bio;
    public Credential[] credentials;
    public Date createdAt;
    public Date updatedAt;

    public String getFullName() {
        // Joins first and last name with one space; String.format prints a null part as "null".
        return String.format(Locale.US, "%s %s", firstname, lastname);
    }
}
