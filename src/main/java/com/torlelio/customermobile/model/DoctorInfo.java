/*
 * Builds a doctor's profile from one JSON object and turns its comma-separated consultHour string
 * into a 7-by-3 grid of clinic slots. fromWebJson copies the plain fields first, because the grid
 * is derived from the consultHour value already stored.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

public class DoctorInfo {

    private String name;
    private String avatar;
    private String hospitalName;
    private String deptName;
    private String titleName;
    private String consultHour;
    private String speciality;
    private boolean isCoop;
    /**
     * Kept as the raw int from JSON, unlike isCoop, which becomes true only when the value is 1.
     */
    private int isExpert;
    private String headImg;
    /**
     * Indexed [weekday-1][period-1]; a cell holds 1 for a slot listed in consultHour and 0
     * otherwise. fromWebJson always sets a 7x3 array here.
     */
    private int[][] clinicTimes;
    private int visitService;
    private int phoneService;
    private String qrCode;
    private String introduction;


    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

    public String getAvatar(){
        return this.avatar;
    }
    public void setHospitalName(String hospitalName){
        this.hospitalName = hospitalName;
    }

    public String getHospitalName(){
        return this.hospitalName;
    }

    public void setDeptName(String deptName){
        this.deptName = deptName;
    }

    public String getDeptName(){
        return this.deptName;
    }

    public void setTitleName(String titleName){
        this.titleName = titleName;
    }

    public String getTitleName(){
        return this.titleName;
    }

    public void setConsultHour(String consultHour){
        this.consultHour = consultHour;
    }

    public String getConsultHour(){
        return this.consultHour;
    }

    public void setSpeciality(String speciality){
        this.speciality = speciality;
    }

    public String getSpeciality(){
        return this.speciality;
    }

    public void setVisitService(int visitService) {
        this.visitService = visitService;
    }

    public int getVisitService() {
        return visitService;
    }

    public void setPhoneService(int phoneService){
        this.phoneService =  phoneService;
    }

    public int getPhoneService(){
        return  this.phoneService;
    }

    public void setClinicTimes(int[][] clinicTimes) {
        this.clinicTimes = clinicTimes;
    }

    public int[][] getClinicTimes() {
        return clinicTimes;
    }

    public void setIsExpert(int isExpert) {
        this.isExpert = isExpert;
    }

    public int isExpert() {
        return isExpert;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIsCoop(boolean isCoop) {
        this.isCoop = isCoop;
    }

    public boolean isCoop() {
        return isCoop;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public static DoctorInfo fromWebJson(JSONObject jsonObject) {

        DoctorInfo doctorInfo = new DoctorInfo();
        doctorInfo.setName(jsonObject.optString("name"));
        doctorInfo.setAvatar(jsonObject.optString("avatar"));
        doctorInfo.setHospitalName(jsonObject.optString("hospitalName"));
        doctorInfo.setDeptName(jsonObject.optString("deptName"));
        doctorInfo.setTitleName(jsonObject.optString("titleName"));
        doctorInfo.setConsultHour(jsonObject.optString("consultHour"));
        doctorInfo.setSpeciality(jsonObject.optString("speciality"));
        doctorInfo.setVisitService(jsonObject.optInt("visitService"));
        doctorInfo.setPhoneService(jsonObject.optInt("phoneService"));
        doctorInfo.setIsExpert(jsonObject.optInt("isExpert"));
        doctorInfo.setQrCode(jsonObject.optString("qrCode"));
        doctorInfo.setIntroduction(jsonObject.optString("introduction"));

        int isCoop = jsonObject.optInt("isCoop");
        if (isCoop == 1) doctorInfo.setIsCoop(true);
        doctorInfo.setHeadImg(jsonObject.optString("headImg"));
        // Every cell starts at 0, so a missing or unparsable consultHour leaves an empty grid
        // instead of null.
        int[][] times = new int[7][3];

        try {
            // A missing key gives "", and "".split(",") yields one empty entry whose parse throws
            // at once, which leaves the grid all zeros.
            String[] consultHours = doctorInfo.getConsultHour().split(",");

            // 每项为 星期*10 + 时段，均从1开始
            for (int i = 0; i < consultHours.length; i++) {
                // Example: "12,31" marks times[0][1] and times[2][0], because 12 gives weekday 1
                // and period 2, and 31 gives weekday 3 and period 1.
                int weekday = Integer.parseInt(consultHours[i]) / 10;
                int noon = Integer.parseInt(consultHours[i]) % 10;
                // Only weekdays 1 to 7 and periods 1 to 3 fit the array; entries such as 05 or 24
                // index outside it and throw.
                times[weekday - 1][noon - 1] = 1;
            }
        } catch (Exception e) {

        }
        // This line is also reached after a parse failure. The loop stops at the bad entry but
        // keeps the slots marked before it, so "12,x,31" marks only times[0][1].
        doctorInfo.setClinicTimes(times);
        return doctorInfo;
    }
}
