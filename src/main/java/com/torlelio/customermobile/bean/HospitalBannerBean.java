/*
 * Adds a name string and an images string to HospitalBean.
 */
package com.torlelio.customermobile.bean;

public class HospitalBannerBean extends HospitalBean {

    /**
     * This private field hides the inherited protected hospitalName. As a result, getName() in the
     * base class still reads the base field, not this one.
     */
    private String hospitalName;
    private String images;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getImages() {
        return images;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
