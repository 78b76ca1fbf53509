/*
 * A plain holder of four Facebook profile values that are set one at a time; name, e-mail and
 * Facebook id can be read back.
 */
package com.dev.ctd.Login;

/**
 * The Facebook profile a registration is made from.
 */
public class FacebookUser {

    private String name;
    private String email;
    private String fb_id;
    private String dob;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
