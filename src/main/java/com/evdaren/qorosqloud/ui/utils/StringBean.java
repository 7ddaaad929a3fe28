/*
 * Plain mutable holder of four strings: title, subtitle, content and tag.
 */
package com.evdaren.qorosqloud.ui.utils;

public class StringBean {
    /**
     * All fields start null, and each getter returns null until the matching setter has run.
     */
    private String title;
    private String subtitle;
    private String content;
    private String tag;


    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(String string) {
        tag = string;
    }

    public void setContent(String string) {
        content = string;
    }

}
