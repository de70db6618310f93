/*
 * Holds a consultant's profile and consultation terms and builds one from a JSON object.
 * parseConsultDoctorInfo copies each key through a setter. Most fields are read leniently with opt
 * getters, but the id is parsed strictly.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

public class ConsultDoctorInfo {

    /**
     * id：咨询师ID，
     * name：名字，
     * avatar：头像，
     * hospitalName：医院，
     * deptName：科室，
     * titleName：头衔，
     * timeLimit：时间限额，
     * questionLimit：问题限额，
     * price：价格，
     * isPause：是否停诊
     */

    /**
     * 咨询师ID
     */
    private int consultantId;
    /**
     * 咨询师姓名
     */
    private String name;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 医院
     */
    private String hospitalName;
    /**
     * 科室
     */
    private String deptName;
    /**
     * 头衔
     */
    private String titleName;
    /**
     * 时间限额
     */
    private int timeLimit;
    /**
     * 问题限额
     */
    private int questionLimit;
    /**
     * 价格
     */
    private int price;
    /**
     * 停诊
     */
    private int isPause;

    public void setConsultantId(int consultantId) {
        this.consultantId = consultantId;
    }

    public int getConsultantId() {
        return consultantId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setQuestionLimit(int questionLimit) {
        this.questionLimit = questionLimit;
    }

    public int getQuestionLimit() {
        return questionLimit;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    /**
     * Holds the int from JSON as given; it is 0 when isPause is absent.
     */
    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getIsPause() {
        return isPause;
    }

    /**
     * 解析JSONObject 形式的咨询医生信息
     */
    public static ConsultDoctorInfo parseConsultDoctorInfo(JSONObject jsonObject) {
        ConsultDoctorInfo doctorInfo = new ConsultDoctorInfo();
        // The JSON key is id, not consultantId. optString turns a number into text and
        // Integer.parseInt turns it back, so 1024 and "1024" both give 1024. A missing id gives an
        // empty string and parseInt throws NumberFormatException, so the id is required.
        doctorInfo.setConsultantId(Integer.parseInt(jsonObject.optString("id")));
        // Missing string keys become empty strings rather than null.
        doctorInfo.setName(jsonObject.optString("name"));
        doctorInfo.setAvatar(jsonObject.optString("avatar"));
        doctorInfo.setHospitalName(jsonObject.optString("hospitalName"));
        doctorInfo.setDeptName(jsonObject.optString("deptName"));
        doctorInfo.setTitleName(jsonObject.optString("titleName"));
        // optInt gives 0 for a missing or non-numeric value, so timeLimit, questionLimit, price
        // and isPause all default to 0.
        doctorInfo.setTimeLimit(jsonObject.optInt("timeLimit"));
        doctorInfo.setQuestionLimit(jsonObject.optInt("questionLimit"));
        doctorInfo.setPrice(jsonObject.optInt("price"));
        doctorInfo.setIsPause(jsonObject.optInt("isPause"));
        return doctorInfo;
    }
}
