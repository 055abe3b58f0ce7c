/*
 * Serializable holder for one library category: its ids and name, plus the array of Library_Model
 * entries it contains.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class CategoryLibrary_Model implements Serializable {
    protected String library_id;
    protected String Cat_id;
    protected String name;
    protected Library_Model[] library;

    public String getLibraryId() {
        return library_id;
    }

    public void setLibraryId(String LibraryId) {
        this.library_id = LibraryId;
    }

    public String getCatId() {
        return Cat_id;
    }

    public void setCatId(String CatId) {
        this.Cat_id = CatId;
    }

    public String getCateName() {
        return name;
    }

    public void setCateName(String CateName) {
        this.name = CateName;
    }

    public Library_Model[] getLibraryModel() {
        return library;
    }

    /**
     * Stores the caller's array itself rather than a copy, so later changes to that array show up
     * here.
     */
    public void setLibraryModel(Library_Model[] libraryModel) {
        library = libraryModel;
    }
}
