/*
 * Extends the base hospital fields with listing data: ratings and counters, address and location
 * strings, tags and display images. All members are getters, so values arrive only through
 * reflection or deserialization. getHospitalId is the one getter with logic.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class HospitalBean extends HospitalBaseBean implements Serializable{

    private int hot;
    private int honorCertification;
    private int isMedicare;//0:非医保 1:医保
    private int orderCount;
    private int upmarket;//0:一般 1:高端
    private double reputation;
    private String address;
    private String avatar;
    private String brandDeptTag;
    private int cityId;
    /**
     * Coordinate and distance are kept as strings, and nothing here parses them into numbers.
     */
    private String coordinate;
    private String distance;
    private String hotComment;
    private String qualification;
    private String specialDept;
    private String upmarketImage;
    /**
     * Protected, so subclasses such as HospitalBannerBean can read it directly.
     */
    protected int hospitalId;//就诊卡使用的字段
    protected int homePageType;// 0:浏览模式 1:综合就诊卡模式 2:单院就诊卡模式 3:VIP就诊卡模式


    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBrandDeptTag() {
        return brandDeptTag;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getDistance() {
        return distance;
    }

    public int getHomePageType() {
        return homePageType;
    }

    public int getHonorCertification() {
        return honorCertification;
    }

    public int getHospitalId() {
        // A zero hospitalId falls back to the base id. hospitalId 0 with id 12 returns 12, while
        // hospitalId 5 returns 5 whatever id holds.
        if(hospitalId == 0){
            return id;
        }
        return hospitalId;
    }

    public int getHot() {
        return hot;
    }

    public String getHotComment() {
        return hotComment;
    }

    public int getIsMedicare() {
        return isMedicare;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getQualification() {
        return qualification;
    }

    public double getReputation() {
        return reputation;
    }

    public String getSpecialDept() {
        return specialDept;
    }

    public int getUpmarket() {
        return upmarket;
    }

    public String getUpmarketImage() {
        return upmarketImage;
    }

}
