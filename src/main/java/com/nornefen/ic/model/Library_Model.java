/*
 * Serializable holder for one library entry: id, name, pdf and image strings, with a getter and
 * setter each. CategoryLibrary_Model holds an array of these.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class Library_Model implements Serializable {
    protected String library_id;
    protected String name;
    protected String pdf;
    protected String image;

    public String getId() {
        return library_id;
    }

    /**
     * The parameter shadows the field, so this.library_id is needed to assign it.
     */
    public void setId(String library_id) {
        this.library_id = library_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
