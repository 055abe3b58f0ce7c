/*
 * Serializable holder for a doctor category: a branch label, a stored length, and the DoctorsModel
 * array that Data.getAllData pairs with that label.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class DoctorCatogeryModel implements Serializable {
    protected String doc_branch;
    /**
     * Set separately from branches. setBranches does not update it, so it can differ from
     * branches.length.
     */
    protected int length;
    protected DoctorsModel[] branches;

    public String getDocCateBranch() {
        return doc_branch;
    }

    public void setDocCateBranch(String docBranch) {
        this.doc_branch = docBranch;
    }

    public DoctorsModel[] getBranches() {
        return branches;
    }

    public void setBranches(DoctorsModel[] doctors) {
        branches = doctors;
    }

    public int getDocCateLength() {
        return length;
    }

    public void setDocCateLength(int docCateLength) {
        this.length = docCateLength;
    }

}
