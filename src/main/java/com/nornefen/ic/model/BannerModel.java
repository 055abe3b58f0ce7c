/*
 * Serializable holder for one banner's id, image and visibility, each a plain String with a getter
 * and setter.
 */
package com.nornefen.ic.model;

import java.io.Serializable;

public class BannerModel implements Serializable {
    protected String banner_id;
    protected String banner_image;
    /**
     * Visibility is kept as text; callers compare or parse it themselves.
     */
    protected String banner_visible;

    public String getBannerId() {
        return banner_id;
    }

    public void setBannerId(String bannerId) {
        this.banner_id = bannerId;
    }

    public String getBannerImage() {
        return banner_image;
    }

    public void setBannerImage(String bannerImage) {
        this.banner_image = bannerImage;
    }

    public String getBannerVisible() {
        return banner_visible;
    }

    public void setBannerVisible(String bannerVisible) {
        this.banner_visible = bannerVisible;
    }
}
