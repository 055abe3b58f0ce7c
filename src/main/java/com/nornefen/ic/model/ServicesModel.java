/*
 * Serializable holder for one service: id, name, content, order and image strings, each with a
 * getter and setter that read or write the field directly.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class ServicesModel implements Serializable {
    protected String serv_id;
    protected String serv_name;
    protected String serv_content;
    /**
     * Order is text; compared as text, "10" comes before "9", so parse it before sorting
     * numerically.
     */
    protected String serv_order;
    protected String serv_image;

    public String getServiceId() {
        return serv_id;
    }

    public void setServiceId(String serviceId) {
        this.serv_id = serviceId;
    }

    public String getServiceName() {
        return serv_name;
    }

    public void setServiceName(String serviceName) {
        this.serv_name = serviceName;
    }

    public String getServiceContent() {
        return serv_content;
    }

    public void setServiceContent(String ServiceContent) {
        this.serv_content = ServiceContent;
    }

    public String getServiceOrder() {
        return serv_order;
    }

    public void setServiceOrder(String ServiceOrder) {
        this.serv_order = ServiceOrder;
    }

    public String getServiceImage() {
        return serv_image;
    }

    public void setServiceImage(String ServiceImage) {
        this.serv_image = ServiceImage;
    }
}
