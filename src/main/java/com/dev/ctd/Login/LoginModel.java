/*
 * Holds the e-mail and Facebook id that the presenter sends with the server's Facebook login
 * request.
 */
package com.dev.ctd.Login;

class LoginModel {

    private String email;
    private String fb_id;

    public String getEmail() {
        return email;
    }

    public String getFb_id() {
        return fb_id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }
}
