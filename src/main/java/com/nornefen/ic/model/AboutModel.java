/*
 * Serializable holder for a single content string, read and written through its getter and setter.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class AboutModel implements Serializable {
    protected String content;

    public String getAboutContent() {
        return content;
    }

    public void setAboutContent(String aboutContent) {
        this.content = aboutContent;
    }
}
