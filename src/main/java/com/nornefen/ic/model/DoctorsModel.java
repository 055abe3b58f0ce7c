/*
 * Serializable holder for one doctor's profile: id, name, branch, service, content, email, mobile,
 * extension, order and image, each a String with a getter and setter.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class DoctorsModel implements Serializable {
    protected String doc_id;
    protected String doc_name;
    protected String doc_branch;
    protected String doc_service;
    protected String doc_content;
    protected String doc_email;
    /**
     * The contact fields are free text with no format check, so code that dials or sends mail must
     * validate them.
     */
    protected String doc_mobile;
    protected String doc_ext;
    /**
     * Order is a String; compared as text, "10" comes before "9", so parse it before sorting
     * numerically.
     */
    protected String doc_orders;
    protected String doc_image;

    /**
     * The accessors read or write the field reference directly, so an unset field returns null.
     */
    public String getDocId() {
        return doc_id;
    }

    public void setDocId(String docId) {
        this.doc_id = docId;
    }

    public String getDocBranch() {
        return doc_branch;
    }

    public void setDocBranch(String docBranch) {
        this.doc_branch = docBranch;
    }

    public String getDocName() {
        return doc_name;
    }

    public void setDocName(String docName) {
        this.doc_name = docName;
    }

    public String getDocService() {
        return doc_service;
    }

    public void setDocService(String docService) {
        this.doc_service = docService;
    }

    public String getDocContent() {
        return doc_content;
    }

    public void setDocContent(String docContent) {
        this.doc_content = docContent;
    }

    public String getDocEmail() {
        return doc_email;
    }

    public void setDocEmail(String docEmail) {
        this.doc_email = docEmail;
    }

    public String getDocMobile() {
        return doc_mobile;
    }

    public void setDocMobile(String docMobile) {
        this.doc_mobile = docMobile;
    }

    public String getDocExt() {
        return doc_ext;
    }

    public void setDocExt(String docExt) {
        this.doc_ext = docExt;
    }

    public String getDocOrders() {
        return doc_orders;
    }

    public void setDocOrders(String docOrders) {
        this.doc_orders = docOrders;
    }

    public String getDocImage() {
        return doc_image;
    }

    public void setDocImage(String docImage) {
        this.doc_image = docImage;
    }
}
