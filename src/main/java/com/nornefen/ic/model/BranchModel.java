/*
 * Serializable holder for one branch's details: id, name, services, content, coordinates,
 * distance, image and order. Each is stored as a String with its own getter and setter, with no
 * validation or conversion.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class BranchModel implements Serializable {
    protected String branch_id;
    protected String branch_name;
    protected String branch_services;
    protected String branch_content;
    /**
     * Latitude and longitude are text. Code that needs numbers must parse them, so a null or
     * malformed value fails there rather than here.
     */
    protected String branch_lattitude;
    protected String branch_longitude;
    /**
     * Distance is also a String set from outside; nothing here computes it from the coordinates.
     */
    protected String branch_distance;
    protected String branch_image;
    protected String branch_orders;

    public String getBranchId() {
        return branch_id;
    }

    public void setBranchId(String branchId) {
        this.branch_id = branchId;
    }

    public String getBranchName() {
        return branch_name;
    }

    public void setBranchName(String branchName) {
        this.branch_name = branchName;
    }

    /**
     * The accessors use singular or shortened names (Service, Latti, Longi, Order) for the fields
     * branch_services, branch_lattitude, branch_longitude and branch_orders.
     */
    public String getBranchService() {
        return branch_services;
    }

    public void setBranchService(String branchService) {
        this.branch_services = branchService;
    }

    public String getBranchContent() {
        return branch_content;
    }

    public void setBranchContent(String branchContent) {
        this.branch_content = branchContent;
    }

    public String getBranchLatti() {
        return branch_lattitude;
    }

    public void setBranchLatti(String branchLatti) {
        this.branch_lattitude = branchLatti;
    }

    public String getBranchLongi() {
        return branch_longitude;
    }

    public void setBranchLongi(String branchLongi) {
        this.branch_longitude = branchLongi;
    }

    public String getBranchDistance() {
        return branch_distance;
    }

    public void setBranchDistance(String branchDistance) {
        this.branch_distance = branchDistance;
    }

    public String getBranchImage() {
        return branch_image;
    }

    public void setBranchImage(String branchImage) {
        this.branch_image = branchImage;
    }

    public String getBranchOrder() {
        return branch_orders;
    }

    public void setBranchOrder(String branchOrder) {
        this.branch_orders = branchOrder;
    }
}
