/*
 * Serializable holder for one promotion: id, type, name, service, start and end dates, content,
 * order and image. All are Strings with a getter and setter each.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class PromotionModel implements Serializable {
    protected String promo_id;
    protected String promo_type;
    protected String promo_name;
    protected String promo_service;
    /**
     * Dates are stored as given. Nothing parses them or checks that the start comes before the
     * end, so any display or filter must handle odd or null values.
     */
    protected String promo_startDate;
    protected String promo_endDate;
    protected String promo_content;
    /**
     * Order is text too; compared as text, "10" comes before "9", so parse it before sorting
     * numerically.
     */
    protected String promo_order;
    protected String promo_image;

    public String getPromoId() {
        return promo_id;
    }

    /**
     * The setter parameters start with a capital letter but are ordinary locals; each assignment
     * goes straight to the field.
     */
    public void setPromoId(String PromoId) {
        this.promo_id = PromoId;
    }

    public String getPromoType() {
        return promo_type;
    }

    public void setPromoType(String PromoType) {
        this.promo_type = PromoType;
    }

    public String getPromoName() {
        return promo_name;
    }

    public void setPromoName(String PromoName) {
        this.promo_name = PromoName;
    }

    public String getPromoService() {
        return promo_service;
    }

    public void setPromoService(String PromoService) {
        this.promo_service = PromoService;
    }

    public String getPromoStartDate() {
        return promo_startDate;
    }

    public void setPromoStartDate(String PromoStartDate) {
        this.promo_startDate = PromoStartDate;
    }

    public String getPromoEndDate() {
        return promo_endDate;
    }

    public void setPromoEndDate(String PromoEndDate) {
        this.promo_endDate = PromoEndDate;
    }

    public String getPromoContent() {
        return promo_content;
    }

    public void setPromoContent(String PromoContent) {
        this.promo_content = PromoContent;
    }

    public String getPromoOrder() {
        return promo_order;
    }

    public void setPromoOrder(String PromoOrder) {
        this.promo_order = PromoOrder;
    }

    public String getPromoImage() {
        return promo_image;
    }

    public void setPromoImage(String PromoImage) {
        this.promo_image = PromoImage;
    }
}
