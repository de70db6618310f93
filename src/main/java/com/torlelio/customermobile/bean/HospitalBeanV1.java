/*
 * Mirrors HospitalBean's listing fields, but stores brandDeptTag as a list of DefaultInfoBean and
 * adds a tag string. It extends HospitalBaseBean directly, not HospitalBean, so neither can be
 * used in place of the other.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class HospitalBeanV1 extends HospitalBaseBean implements Serializable{

    private int hot;
    private int honorCertification;
    private int isMedicare;//0:非医保 1:医保
    private int orderCount;
    private int upmarket;//0:一般 1:高端
    private double reputation;
    private String address;
    private String avatar;
    /**
     * Unlike the string form in HospitalBean, this is a list, and it is null until filled.
     */
    private List<DefaultInfoBean> brandDeptTag;
    private int cityId;
    private String coordinate;
    private String distance;
    private String hotComment;
    private String qualification;
    private String specialDept;
    private String tag;
    private String upmarketImage;
    protected int hospitalId;//就诊卡使用的字段
    protected int homePageType;// 0:浏览模式 1:综合就诊卡模式 2:单院就诊卡模式 3:VIP就诊卡模式


    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<DefaultInfoBean> getBrandDeptTag() {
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
        // Same fallback as HospitalBean: hospitalId 0 with a base id of 7 yields 7, and a nonzero
        // hospitalId such as 3 is returned as is. A real hospitalId of 0 can't be told apart from
        // an unset one.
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

    /**
     * A single unparsed string that nothing here splits or checks.
     */
    public String getTag() {
        return tag;
    }

    public int getUpmarket() {
        return upmarket;
    }

    public String getUpmarketImage() {
        return upmarketImage;
    }
}
