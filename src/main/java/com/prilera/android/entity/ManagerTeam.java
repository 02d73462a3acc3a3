/*
 * Holds one team member's image file name, name and description as three strings, each stored and
 * returned unchanged by its getter and setter.
 */
package com.prilera.android.entity;

public class ManagerTeam {

    /**
     * These are the same three pa_ fields as in Partner, which adds a url.
     */
    private String pa_image_filename;
    private String pa_name;
    private String pa_description;

    public String getPa_image_filename() {
        return pa_image_filename;
    }

    public void setPa_image_filename(String pa_image_filename) {
        this.pa_image_filename = pa_image_filename;
    }

    public String getPa_name() {
        return pa_name;
    }

    public void setPa_name(String pa_name) {
        this.pa_name = pa_name;
    }

    public String getPa_description() {
        return pa_description;
    }

    public void setPa_description(String pa_description) {
        this.pa_description = pa_description;
    }
}
