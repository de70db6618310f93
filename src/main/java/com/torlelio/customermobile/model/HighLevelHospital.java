/*
 * Holds the detail record of one high-end hospital, built from a JSON object by one of two static
 * parsers. parseHighLevelHospitalV2 and parseHighLevelHospital each create a fresh instance and
 * fill it through the setters. Nested arrays are handed to the list parsers of Hospital, Doctor,
 * HospitalImage, SubDepartment, HospitalSupporting, HospitalArticle and others. The two parsers
 * read overlapping but different key sets, so which fields end up filled depends on which one was
 * called. Every other member is a plain accessor with no validation, and list fields hold whatever
 * reference was last assigned.
 */
package com.torlelio.customermobile.model;

import java.util.List;

import org.json.JSONObject;

/**
 * 高端医院
 */
public class HighLevelHospital {
    /**
     * Filled by optInt, so an absent id reads as 0 and cannot be told apart from a real id of 0.
     */
    private int id;
    private String avatar;
    private int honorCertification; //荣誉认证
    /**
     * Kept as the raw int flag from the JSON. Unlike isAdvertsPay, no mapping to a boolean happens
     * here.
     */
    private int isMedicare; //是否是医保医院
    /**
     * Read with optInt, so it is 0 when the key is missing.
     */
    private int parentId; //医院父级id（其他分院）
    private String name;//医院名
    private String address;//地址
    private String traffic;//乘车信息
    private String description;//描述
    /**
     * Kept as the raw string from the payload. It is not split into latitude and longitude here.
     */
    private String coordinate;//经纬度
    private String qualification;//资质
    private int areaId; //地区id
    private String areaName; //地区名
    private int type;//医院类型
    private String logo;//医院logo
    private String alias;//别名
    private String pinyin;//医院拼音
    private String pinyinIndex;
    private String phone; //电话
    private int provinceId;
    private int cityId;
    /**
     * Set only by parseHighLevelHospitalV2. It stays null after parseHighLevelHospital.
     */
    private String cityName;
    private int highQuality; //是否优质
    private int hot;
    private int upmarket; //是否高端
    private String tag;//标签
    /**
     * Filled by optDouble, so a missing or non-numeric value becomes NaN, not 0. Every comparison
     * with NaN is false, so test it with Double.isNaN before display or sorting.
     */
    private double reputation;//口碑
    private int waitingTime;//等待时长
    private int doctorTime;//联系医生时长
    /**
     * Also read with optDouble, so it is NaN when the key is absent.
     */
    private double averagePrice;//平均价格
    private int monthVisitVolume;//月访问量
    private int commentCount;//评论数
    private List<Doctor> famousDoctorList;//名医
    private List<HospitalImage> imageList;//医院图片，及设备图片
    private List<SubDepartment> specialDeptList;//科室
    /**
     * Parsed from the JSON key "supportingList", not from a key with the field's name.
     */
    private List<HospitalSupporting> hospitalSupportingList;//医院提供的服务或者保障
    private List<Hospital> subHospitalList;//分院列表
    /**
     * Read with optDouble, so it is NaN when absent rather than a zero fee.
     */
    private double minRegistrationFee;//医院 挂号 最低价
    /**
     * Derived from an integer key of the same name, and true only when that number equals 1.
     */
    private boolean isAdvertsPay;//是否 高端推广渠道 申请入住，并付费的 医院
    private int relatedConsultantId;//与该医院 有关联的 医问 咨询医生id
    /**
     * Filled only by parseHighLevelHospital, from topN.topNList. It stays null after the V2 parser
     * or when topN is absent.
     */
    private List<HospitalTop> topNList;
    /**
     * Comes from topN.no. It is 0 when topN or its "no" key is missing.
     */
    private int noTopN;//top特色
    /**
     * Comes from topN.name. It is null if topN is absent, but an empty string if topN exists
     * without a name, because optString defaults to empty.
     */
    private String nameTopN;//top名
    private List<HospitalArticle> observationArticleList;//千方百诊
    /**
     * The source key depends on the parser: "articleList" in parseHighLevelHospitalV2 and
     * "expertArticleList" in parseHighLevelHospital.
     */
    private List<HospitalArticle> expertArticleList;//良方秘术
    /**
     * Set only by the V2 parser, so it is 0 after parseHighLevelHospital.
     */
    private int orderCount;//用户量
    /**
     * Set only by the V2 parser, from the "famousDoctorQa" array.
     */
    private List<RecommendVideo> videoList;
    /**
     * Set only by the V2 parser, from the "imDeptList" array.
     */
    private List<HospitalDeptChat> deptChatList;
    /**
     * Raw int flag set only by the V2 parser. It is 0 after parseHighLevelHospital or when the key
     * is absent.
     */
    private int imSwitch;//互联网医院科室是否开启云问诊功能
    /**
     * Raw int flag set only by the V2 parser. It is 0 after parseHighLevelHospital or when the key
     * is absent.
     */
    private int canOrder;//能否预约

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getAveragePrice() {
        return averagePrice;
    }

    public int getCanOrder() {
        return canOrder;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public List<HospitalDeptChat> getDeptChatList() {
        return deptChatList;
    }

    public String getDescription() {
        return description;
    }

    public int getDoctorTime() {
        return doctorTime;
    }

    public List<HospitalArticle> getExpertArticleList() {
        return expertArticleList;
    }

    /**
     * The list getters return the stored reference itself, not a copy, so changes a caller makes
     * show up in this object. The value is null until a setter or parser assigns it.
     */
    public List<Doctor> getFamousDoctorList() {
        return famousDoctorList;
    }

    public int getHighQuality() {
        return highQuality;
    }

    public int getHonorCertification() {
        return honorCertification;
    }

    public List<HospitalSupporting> getHospitalSupportingList() {
        return hospitalSupportingList;
    }

    public int getHot() {
        return hot;
    }

    public int getId() {
        return id;
    }

    public int getImSwitch() {
        return imSwitch;
    }

    public List<HospitalImage> getImageList() {
        return imageList;
    }

    public int getIsMedicare() {
        return isMedicare;
    }

    public String getLogo() {
        return logo;
    }

    public double getMinRegistrationFee() {
        return minRegistrationFee;
    }

    public int getMonthVisitVolume() {
        return monthVisitVolume;
    }

    public String getName() {
        return name;
    }

    public String getNameTopN() {
        return nameTopN;
    }

    public int getNoTopN() {
        return noTopN;
    }

    public List<HospitalArticle> getObservationArticleList() {
        return observationArticleList;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPinyinIndex() {
        return pinyinIndex;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getQualification() {
        return qualification;
    }

    public int getRelatedConsultantId() {
        return relatedConsultantId;
    }

    public double getReputation() {
        return reputation;
    }

    public List<SubDepartment> getSpecialDeptList() {
        return specialDeptList;
    }

    public List<Hospital> getSubHospitalList() {
        return subHospitalList;
    }

    public String getTag() {
        return tag;
    }

    public List<HospitalTop> getTopNList() {
        return topNList;
    }

    public String getTraffic() {
        return traffic;
    }

    public int getType() {
        return type;
    }

    public int getUpmarket() {
        return upmarket;
    }

    public List<RecommendVideo> getVideoList() {
        return videoList;
    }

    public int getWaitingTime() {
        return waitingTime;
    }

    /**
     * Boolean form of the flag that both parsers derive from the integer key "isAdvertsPay".
     */
    public boolean isAdvertsPay() {
        return isAdvertsPay;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdvertsPay(boolean advertsPay) {
        isAdvertsPay = advertsPay;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public void setCanOrder(int canOrder) {
        this.canOrder = canOrder;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setDeptChatList(List<HospitalDeptChat> deptChatList) {
        this.deptChatList = deptChatList;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoctorTime(int doctorTime) {
        this.doctorTime = doctorTime;
    }

    public void setExpertArticleList(List<HospitalArticle> expertArticleList) {
        this.expertArticleList = expertArticleList;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list are
     * visible here.
     */
    public void setFamousDoctorList(List<Doctor> famousDoctorList) {
        this.famousDoctorList = famousDoctorList;
    }

    public void setHighQuality(int highQuality) {
        this.highQuality = highQuality;
    }

    public void setHonorCertification(int honorCertification) {
        this.honorCertification = honorCertification;
    }

    public void setHospitalSupportingList(List<HospitalSupporting> hospitalSupportingList) {
        this.hospitalSupportingList = hospitalSupportingList;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImSwitch(int imSwitch) {
        this.imSwitch = imSwitch;
    }

    public void setImageList(List<HospitalImage> imageList) {
        this.imageList = imageList;
    }

    public void setIsMedicare(int isMedicare) {
        this.isMedicare = isMedicare;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMinRegistrationFee(double minRegistrationFee) {
        this.minRegistrationFee = minRegistrationFee;
    }

    public void setMonthVisitVolume(int monthVisitVolume) {
        this.monthVisitVolume = monthVisitVolume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameTopN(String nameTopN) {
        this.nameTopN = nameTopN;
    }

    public void setNoTopN(int noTopN) {
        this.noTopN = noTopN;
    }

    public void setObservationArticleList(List<HospitalArticle> observationArticleList) {
        this.observationArticleList = observationArticleList;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPinyinIndex(String pinyinIndex) {
        this.pinyinIndex = pinyinIndex;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setRelatedConsultantId(int relatedConsultantId) {
        this.relatedConsultantId = relatedConsultantId;
    }

    public void setReputation(double reputation) {
        this.reputation = reputation;
    }

    public void setSpecialDeptList(List<SubDepartment> specialDeptList) {
        this.specialDeptList = specialDeptList;
    }

    public void setSubHospitalList(List<Hospital> subHospitalList) {
        this.subHospitalList = subHospitalList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopNList(List<HospitalTop> topNList) {
        this.topNList = topNList;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpmarket(int upmarket) {
        this.upmarket = upmarket;
    }

    public void setVideoList(List<RecommendVideo> videoList) {
        this.videoList = videoList;
    }

    public void setWaitingTime(int waitingTime) {
        this.waitingTime = waitingTime;
    }

    /**
     * Scalars are read with optInt, optString and optDouble, so a missing or unconvertible key
     * gives 0, an empty string or NaN instead of throwing. The object itself must be non-null, or
     * the first optInt call throws NullPointerException. Compared with parseHighLevelHospital,
     * this parser also reads cityName, orderCount, the video and department-chat arrays, imSwitch
     * and canOrder. It never reads the nested "topN" object, so noTopN, nameTopN and topNList stay
     * 0 or null.
     */
    public static HighLevelHospital parseHighLevelHospitalV2(JSONObject object) {

        // A new instance is built on every call, so results from separate calls share no state
        // apart from references returned by the list parsers.
        HighLevelHospital hospital = new HighLevelHospital();

        hospital.setId(object.optInt("id"));
        hospital.setAvatar(object.optString("avatar"));
        hospital.setHonorCertification(object.optInt("honorCertification"));
        hospital.setIsMedicare(object.optInt("isMedicare"));
        hospital.setParentId(object.optInt("parentId"));
        hospital.setName(object.optString("name"));
        hospital.setAddress(object.optString("address"));
        hospital.setTraffic(object.optString("traffic"));
        hospital.setDescription(object.optString("description"));
        hospital.setCoordinate(object.optString("coordinate"));
        hospital.setQualification(object.optString("qualification"));
        hospital.setAreaId(object.optInt("areaId"));
        hospital.setAreaName(object.optString("areaName"));
        hospital.setType(object.optInt("type"));
        hospital.setLogo(object.optString("logo"));
        hospital.setAlias(object.optString("alias"));
        hospital.setPinyin(object.optString("pinyin"));
        hospital.setPinyinIndex(object.optString("pinyinIndex"));
        hospital.setPhone(object.optString("phone"));
        hospital.setProvinceId(object.optInt("provinceId"));
        hospital.setCityId(object.optInt("cityId"));
        hospital.setCityName(object.optString("cityName"));
        hospital.setHighQuality(object.optInt("highQuality"));
        hospital.setHot(object.optInt("hot"));
        hospital.setUpmarket(object.optInt("upmarket"));
        hospital.setTag(object.optString("tag"));
        hospital.setReputation(object.optDouble("reputation"));
        hospital.setOrderCount(object.optInt("orderCount"));
        hospital.setWaitingTime(object.optInt("waitingTime"));
        hospital.setDoctorTime(object.optInt("doctorTime"));
        hospital.setAveragePrice(object.optDouble("averagePrice"));
        hospital.setMonthVisitVolume(object.optInt("monthVisitVolume"));
        hospital.setCommentCount(object.optInt("commentCount"));
        hospital.setMinRegistrationFee(object.optDouble("minRegistrationFee"));
        // Only exactly 1 maps to true. For example, 1 gives true, while 0, 2 or a missing key
        // (which optInt reads as 0) give false.
        hospital.setAdvertsPay(object.optInt("isAdvertsPay") == 1);
        hospital.setRelatedConsultantId(object.optInt("relatedConsultantId"));
        // optJSONArray returns null when the key is absent or is not an array, and that null is
        // passed on. How an absent list ends up represented therefore depends on each list parser.
        hospital.setSubHospitalList(Hospital.parseHospitalList(object.optJSONArray("subHospitalList")));
        hospital.setFamousDoctorList(Doctor.parseFamousDoctorList(object.optJSONArray("famousDoctorList")));
        hospital.setImageList(HospitalImage.parseHospitalImageList(object.optJSONArray("imageList")));
        hospital.setSpecialDeptList(SubDepartment.parseHighHospitalDeptList(object.optJSONArray("specialDeptList")));
        hospital.setHospitalSupportingList(HospitalSupporting.parseHospitalSupportingList(object.optJSONArray("supportingList")));
        hospital.setObservationArticleList(HospitalArticle.parseHospitalArticleList(object.optJSONArray("observationArticleList")));
        // Here expert articles come from "articleList". A payload that uses "expertArticleList"
        // leaves this list to the list parser's handling of a null array.
        hospital.setExpertArticleList(HospitalArticle.parseHospitalArticleList(object.optJSONArray("articleList")));
        hospital.setVideoList(RecommendVideo.parseRecommendVideoList(object.optJSONArray("famousDoctorQa")));
        hospital.setDeptChatList(HospitalDeptChat.parseDeptList(object.optJSONArray("imDeptList")));
        hospital.setImSwitch(object.optInt("imSwitch"));
        hospital.setCanOrder(object.optInt("canOrder"));

        return hospital;
    }

    /**
     * Parser for the other payload shape, with the same non-null precondition and the same default
     * rules as parseHighLevelHospitalV2. It does not read cityName, orderCount, videoList,
     * deptChatList, imSwitch or canOrder, so these keep their Java defaults of null or 0. In their
     * place it unpacks the nested "topN" object.
     */
    public static HighLevelHospital parseHighLevelHospital(JSONObject object) {

        HighLevelHospital hospital = new HighLevelHospital();

        hospital.setId(object.optInt("id"));
        hospital.setAvatar(object.optString("avatar"));
        hospital.setHonorCertification(object.optInt("honorCertification"));
        hospital.setIsMedicare(object.optInt("isMedicare"));
        hospital.setParentId(object.optInt("parentId"));
        hospital.setName(object.optString("name"));
        hospital.setAddress(object.optString("address"));
        hospital.setTraffic(object.optString("traffic"));
        hospital.setDescription(object.optString("description"));
        hospital.setCoordinate(object.optString("coordinate"));
        hospital.setQualification(object.optString("qualification"));
        hospital.setAreaId(object.optInt("areaId"));
        hospital.setAreaName(object.optString("areaName"));
        hospital.setType(object.optInt("type"));
        hospital.setLogo(object.optString("logo"));
        hospital.setAlias(object.optString("alias"));
        hospital.setPinyin(object.optString("pinyin"));
        hospital.setPinyinIndex(object.optString("pinyinIndex"));
        hospital.setPhone(object.optString("phone"));
        hospital.setProvinceId(object.optInt("provinceId"));
        hospital.setCityId(object.optInt("cityId"));
        hospital.setHighQuality(object.optInt("highQuality"));
        hospital.setHot(object.optInt("hot"));
        hospital.setUpmarket(object.optInt("upmarket"));
        hospital.setTag(object.optString("tag"));
        hospital.setReputation(object.optDouble("reputation"));
        hospital.setWaitingTime(object.optInt("waitingTime"));
        hospital.setDoctorTime(object.optInt("doctorTime"));
        hospital.setAveragePrice(object.optDouble("averagePrice"));
        hospital.setMonthVisitVolume(object.optInt("monthVisitVolume"));
        hospital.setCommentCount(object.optInt("commentCount"));
        hospital.setMinRegistrationFee(object.optDouble("minRegistrationFee"));
        hospital.setAdvertsPay(object.optInt("isAdvertsPay") == 1);
        hospital.setRelatedConsultantId(object.optInt("relatedConsultantId"));
        hospital.setSubHospitalList(Hospital.parseHospitalList(object.optJSONArray("subHospitalList")));
        hospital.setFamousDoctorList(Doctor.parseFamousDoctorList(object.optJSONArray("famousDoctorList")));
        hospital.setImageList(HospitalImage.parseHospitalImageList(object.optJSONArray("imageList")));
        hospital.setSpecialDeptList(SubDepartment.parseHighHospitalDeptList(object.optJSONArray("specialDeptList")));
        hospital.setHospitalSupportingList(HospitalSupporting.parseHospitalSupportingList(object.optJSONArray("supportingList")));
        // topN is optional. optJSONObject yields null when it is missing or not an object, and the
        // three topN fields then keep 0 and null. For example, {"topN":{"no":3,"name":"A"}} sets
        // noTopN to 3 and nameTopN to "A", and topNList gets whatever the list parser returns for
        // the missing array.
        JSONObject jsonObject = object.optJSONObject("topN");
        if (jsonObject != null) {
            hospital.setNoTopN(jsonObject.optInt("no"));
            hospital.setNameTopN(jsonObject.optString("name"));
            hospital.setTopNList(HospitalTop.parseHospitalTopList(jsonObject.optJSONArray("topNList")));
        }
        hospital.setObservationArticleList(HospitalArticle.parseHospitalArticleList(object.optJSONArray("observationArticleList")));
        // This parser reads the key "expertArticleList", while the V2 parser reads "articleList".
        hospital.setExpertArticleList(HospitalArticle.parseHospitalArticleList(object.optJSONArray("expertArticleList")));

        return hospital;
    }

}
