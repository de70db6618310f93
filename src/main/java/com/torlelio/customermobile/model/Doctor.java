/*
 * Turns the server's doctor JSON from several endpoints into Doctor objects. Each static parser
 * reads its own set of keys and leaves the rest at Java defaults. The list parsers loop over a
 * JSONArray and hand each element to a single-object parser; parseFamousDoctorList and
 * parseDiseaseDoctorList start from parseExpert and then add more fields. Fields without setters
 * are filled only by these parsers writing them directly. Through org.json's opt getters, a
 * missing key becomes 0, 0.0 or an empty string instead of an exception.
 */
package com.torlelio.customermobile.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Doctor implements Serializable {

    private static final long serialVersionUID = 4509642702406853728L;

    private int consultantId;
    private String name;
    private String avatar;
    private String headImg;
    private int hospitalId;//医院Id
    private String hospitalName;//医院名称
    private int departmentId;//科室id
    private String departmentName;//科室名称
    private int titleId;//职称id
    private String titleName;
    /**
     * Filled only by fromDoctorInfoWebJson; every other parser leaves it null.
     */
    private List<VisitAddress> visitAddressList;//门诊信息
    /**
     * Stored as a boolean although the JSON sends an int. The parsers set it true only when the
     * value is exactly 1, so 0, 2 or a missing key all leave it false.
     */
    private boolean isExpert;
    private boolean isCoop;
    private int expertType;
    private String speciality;//擅长
    private long visitTime;//出诊时间
    private int visitSwitch;//出诊开关
    private int phoneSwitch;//电话开关
    private String qrCode; //专家二维码
    private int isRecommend;//是否推荐
    private String tag;//标签
    private String summary;//专家简介
    private int consultationPrice;//图文咨询价格
    private String partTimeJob;//坐诊信息
    private int appointmentWithConsultantPrice;//线下约诊价格
    private int selfHospitalIsPrivate;//所在医院是否为民营医院，1 为是
    /**
     * This field and the ones below it up to tipList have getters but no setters; only the static
     * parsers in this class assign them.
     */
    private int isWellKnown;//名医
    private int isLeave;
    private double reputation;//评分
    private int orderCount;//预约量
    /**
     * Set only by parseDiseaseDoctorList from "coopHospitals"; doctors from every other parser
     * leave it null.
     */
    private List<Hospital> hospitalList;//合作医院
    private String operation;//手术项目
    private int operationPrice;
    private int originalPrice;
    private int yihuPrice;
    private String visitHospitalName;
    private String visitAddress;
    /**
     * Null unless the doctor was built by fromDoctorInfoWebJson, which always gives it a list,
     * empty when "tipList" is absent.
     */
    private List<String> tipList;


    public void setConsultantId(int consultantId){
        this.consultantId = consultantId;
    }

    public int getConsultantId(){
        return this.consultantId;
    }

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

    public void setHeadImg(String headImg){
        this.headImg = headImg;
    }

    public String getHeadImg(){
        return this.headImg;
    }

    public void setHospitalId(int hospitalId){
        this.hospitalId = hospitalId;
    }

    public int getHospitalId(){
        return this.hospitalId;
    }

    public void setHospitalName(String hospitalName){
        this.hospitalName = hospitalName;
    }

    public String getHospitalName(){
        return this.hospitalName;
    }

    public void setDepartmentId(int departmentId){
        this.departmentId = departmentId;
    }

    public int getDepartmentId(){
        return this.departmentId;
    }

    public void setDepartmentName(String departmentName){
        this.departmentName = departmentName;
    }

    public String getDepartmentName(){
        return this.departmentName;
    }

    public void setTitleId(int titleId){
        this.titleId = titleId;
    }

    public int getTitleId(){
        return this.titleId;
    }

    public void setTitleName(String titleName){
        this.titleName = titleName;
    }

    public String getTitleName(){
        return this.titleName;
    }

    public void setVisitAddressList(List<VisitAddress> visitAddressList){
        this.visitAddressList = visitAddressList;
    }

    public void setIsExpert(boolean isExpert){
        this.isExpert = isExpert;
    }

    public boolean isExpert(){
        return this.isExpert;
    }

    public void setIsCoop(boolean isCoop){
        this.isCoop = isCoop;
    }

    public boolean isCoop(){
        return this.isCoop;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setExpertType(int expertType){
        this.expertType = expertType;
    }

    public int getExpertType(){
        return this.expertType;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public List<VisitAddress> getVisitAddressList() {
        return visitAddressList;
    }

    public void setVisitSwitch(int visitSwitch) {
        this.visitSwitch = visitSwitch;
    }

    public int getVisitSwitch() {
        return visitSwitch;
    }

    public void setPhoneSwitch(int phoneSwitch) {
        this.phoneSwitch = phoneSwitch;
    }

    public int getPhoneSwitch() {
        return phoneSwitch;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setConsultationPrice(int consultationPrice) {
        this.consultationPrice = consultationPrice;
    }

    public int getConsultationPrice() {
        return consultationPrice;
    }

    public void setPartTimeJob(String partTimeJob) {
        this.partTimeJob = partTimeJob;
    }

    public String getPartTimeJob() {
        return partTimeJob;
    }

    public void setAppointmentWithConsultantPrice(int appointmentWithConsultantPrice) {
        this.appointmentWithConsultantPrice = appointmentWithConsultantPrice;
    }

    public int getAppointmentWithConsultantPrice() {
        return appointmentWithConsultantPrice;
    }

    public int getSelfHospitalIsPrivate() {
        return selfHospitalIsPrivate;
    }

    public int getIsWellKnown() {
        return isWellKnown;
    }

    public int getIsLeave() {
        return isLeave;
    }

    public double getReputation() {
        return reputation;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public List<Hospital> getHospitalList() {
        return hospitalList;
    }

    public String getOperation() {
        return operation;
    }

    public int getOperationPrice() {
        return operationPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getYihuPrice() {
        return yihuPrice;
    }

    public String getVisitHospitalName() {
        return visitHospitalName;
    }

    public String getVisitAddress() {
        return visitAddress;
    }

    public List<String> getTipList() {
        return tipList;
    }

    /**
     * Has no null check on jsonArray, unlike the null-tolerant list parsers below, so callers must
     * pass an array. Each element must be an object: for a non-object, optJSONObject returns null
     * and the per-item parser then throws NullPointerException.
     */
    public static ArrayList<Doctor> fromWebJson(JSONArray jsonArray) {

        ArrayList<Doctor> doctorList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            doctorList.add(fromWebJson(jsonArray.optJSONObject(i)));
        }

        return doctorList;
    }

    /**
     * Same loop as fromWebJson, but each item goes through parseExpert, which reads the id from
     * "consultantId" instead of "id"; jsonArray must not be null.
     */
    public static ArrayList<Doctor> parseExpertList(JSONArray jsonArray) {

        ArrayList<Doctor> doctors = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            doctors.add(parseExpert(jsonArray.optJSONObject(i)));
        }
        return doctors;
    }

    /**
     * Reads the eight fields that the expert lists share. The department name comes from
     * "deptName", and any absent key leaves 0 or an empty string.
     */
    private static Doctor parseExpert(JSONObject jsonObject) {

        Doctor doctor = new Doctor();
        doctor.setConsultantId(jsonObject.optInt("consultantId"));
        doctor.setName(jsonObject.optString("name"));
        doctor.setAvatar(jsonObject.optString("avatar"));
        doctor.setExpertType(jsonObject.optInt("expertType"));
        doctor.setHeadImg(jsonObject.optString("headImg"));
        doctor.setDepartmentName(jsonObject.optString("deptName"));
        doctor.setTitleName(jsonObject.optString("titleName"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        return doctor;
    }

    /**
     * 医院的名医列表
     */
    public static ArrayList<Doctor> parseFamousDoctorList(JSONArray jsonArray) {
        ArrayList<Doctor> doctors = new ArrayList<>();
        // Because the null check sits in the loop condition, a null array returns an empty list
        // instead of throwing.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Doctor doctor = parseExpert(jsonObject);
            // speciality is the only field this list adds on top of parseExpert.
            doctor.setSpeciality(jsonObject.optString("speciality"));
            doctors.add(doctor);
        }
        return doctors;
    }

    /**
     * 疾病的相关医生列表
     */
    public static ArrayList<Doctor> parseDiseaseDoctorList(JSONArray jsonArray) {
        ArrayList<Doctor> doctors = new ArrayList<>();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Doctor doctor = parseExpert(jsonObject);
            doctor.setSpeciality(jsonObject.optString("speciality"));
            doctor.isWellKnown = jsonObject.optInt("isWellKnown");
            // The explicit 0 fallback makes a missing or non-numeric reputation 0.0 instead of the
            // NaN that optDouble(key) alone returns.
            doctor.reputation = jsonObject.optDouble("reputation", 0);
            doctor.orderCount = jsonObject.optInt("orderCount");
            // optJSONArray gives null when "coopHospitals" is absent or not an array, and that
            // value is passed on unchanged.
            doctor.hospitalList = Hospital.parseDoctorCoopHospitalList(jsonObject.optJSONArray("coopHospitals"));
            doctors.add(doctor);
        }
        return doctors;
    }

    /**
     * Parser for the general doctor list. It reads the id from "id" and the department from
     * "deptId"/"deptName", and turns the flag ints into booleans. It also writes the price fields
     * and visitAddress directly, since those have no setters.
     */
    private static Doctor fromWebJson(JSONObject jsonObject) {
        Doctor doctor = new Doctor();
        doctor.setConsultantId(jsonObject.optInt("id"));
        doctor.setName(jsonObject.optString("name"));
        doctor.setAvatar(jsonObject.optString("avatar"));
        doctor.setHeadImg(jsonObject.optString("headImg"));
        doctor.setHospitalId(jsonObject.optInt("hospitalId"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        doctor.setDepartmentId(jsonObject.optInt("deptId"));
        doctor.setDepartmentName(jsonObject.optString("deptName"));
        doctor.setTitleId(jsonObject.optInt("titleId"));
        doctor.setTitleName(jsonObject.optString("titleName"));
        // Only exactly 1 sets the flag; the field already defaults to false, so other values need
        // no branch.
        int isExpert = jsonObject.optInt("isExpert");
        if(isExpert == 1) doctor.setIsExpert(true);
        int isCoop = jsonObject.optInt("isCoop");
        if(isCoop == 1) doctor.setIsCoop(true);
        doctor.setExpertType(jsonObject.optInt("expertType"));
        doctor.setSpeciality(jsonObject.optString("speciality"));
        doctor.setVisitTime(jsonObject.optLong("visitTime"));
        doctor.setVisitSwitch(jsonObject.optInt("visitSwitch"));
        doctor.setPhoneSwitch(jsonObject.optInt("phoneSwitch"));
        doctor.setQrCode(jsonObject.optString("qrCode"));
        doctor.setIsRecommend(jsonObject.optInt("isRecommend"));
        doctor.setTag(jsonObject.optString("tag"));
        doctor.isWellKnown = jsonObject.optInt("isWellKnown");
        // These prices are read with optInt, so a missing price reads as 0.
        doctor.operationPrice = jsonObject.optInt("operationPrice");
        doctor.originalPrice = jsonObject.optInt("originalPrice");
        doctor.yihuPrice = jsonObject.optInt("yihuPrice");
        doctor.visitAddress = jsonObject.optString("visitAddress");
        return doctor;
    }

    /**
     * Parser for a single doctor's detail JSON. It is the only parser that fills visitAddressList,
     * selfHospitalIsPrivate, isLeave, operation, visitHospitalName and tipList.
     */
    public static Doctor fromDoctorInfoWebJson(JSONObject jsonObject) {
        Doctor doctor = new Doctor();
        try {
            // The id is read as a string and then parsed, so both 123 and "123" give 123. A
            // missing id ("") or a non-integer such as 12.5 throws NumberFormatException, which is
            // swallowed: consultantId stays 0 while the remaining fields still parse.
            doctor.setConsultantId(Integer.parseInt(jsonObject.optString("id")));
        }catch (Exception e){

        }
        doctor.setName(jsonObject.optString("name"));
        doctor.setAvatar(jsonObject.optString("avatar"));
        doctor.setHeadImg(jsonObject.optString("headImg"));
        doctor.setHospitalId(jsonObject.optInt("hospitalId"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        doctor.setDepartmentId(jsonObject.optInt("deptId"));
        doctor.setDepartmentName(jsonObject.optString("deptName"));
        doctor.setTitleId(jsonObject.optInt("titleId"));
        doctor.setTitleName(jsonObject.optString("titleName"));
        // optJSONArray returns null when "addresses" is missing or not an array, and that null
        // goes straight to VisitAddress.fromWebJson.
        doctor.setVisitAddressList(VisitAddress.fromWebJson(jsonObject.optJSONArray("addresses")));

        int isExpert = jsonObject.optInt("isExpert");
        if(isExpert == 1) doctor.setIsExpert(true);
        doctor.setSpeciality(jsonObject.optString("speciality"));
        int isCoop = jsonObject.optInt("isCoop");
        if(isCoop == 1) doctor.setIsCoop(true);
        doctor.setTag(jsonObject.optString("tag"));
        doctor.selfHospitalIsPrivate = jsonObject.optInt("selfHospitalIsPrivate");
        doctor.setSummary(jsonObject.optString("summary"));
        doctor.setConsultationPrice(jsonObject.optInt("consultationPrice"));
        doctor.setVisitSwitch(jsonObject.optInt("visitSwitch"));
        doctor.setPhoneSwitch(jsonObject.optInt("phoneSwitch"));
        doctor.isLeave = jsonObject.optInt("isLeave");
        doctor.reputation = jsonObject.optDouble("reputation", 0);
        doctor.orderCount = jsonObject.optInt("orderCount");
        doctor.operation = jsonObject.optString("operation");
        doctor.operationPrice = jsonObject.optInt("operationPrice");
        doctor.visitHospitalName = jsonObject.optString("visitHospitalName");
        doctor.visitAddress = jsonObject.optString("visitAddress");
        // Always allocated, so callers get an empty list instead of null when "tipList" is absent
        // or not an array.
        doctor.tipList = new ArrayList<>();
        JSONArray tipArray = jsonObject.optJSONArray("tipList");
        for (int i = 0; tipArray != null && i < tipArray.length(); i++) {
            // optString turns non-string entries into text, e.g. 5 becomes "5".
            doctor.tipList.add(tipArray.optString(i));
        }
        return doctor;
    }

    /**
     * Null-tolerant list parser over parseYZJDoctor; a null array yields an empty list.
     */
    public static ArrayList<Doctor> parseYZJDoctorList(JSONArray jsonArray){
        ArrayList<Doctor> doctors = new ArrayList<>();
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
            doctors.add(parseYZJDoctor(jsonArray.optJSONObject(i)));
        }
        return doctors;
    }

    /**
     * Reads the summary, speciality and part-time job text along with two int prices that default
     * to 0 when absent; the id comes from "id".
     */
    public static Doctor parseYZJDoctor(JSONObject jsonObject){
        Doctor doctor = new Doctor();
        doctor.setSummary(jsonObject.optString("summary"));
        doctor.setDepartmentName(jsonObject.optString("deptName"));
        doctor.setConsultantId(jsonObject.optInt("id"));
        doctor.setTitleName(jsonObject.optString("titleName"));
        doctor.setHeadImg(jsonObject.optString("headImg"));
        doctor.setSpeciality(jsonObject.optString("speciality"));
        doctor.setName(jsonObject.optString("name"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        doctor.setHospitalId(jsonObject.optInt("hospitalId"));
        doctor.setDepartmentId(jsonObject.optInt("deptId"));
        doctor.setConsultationPrice(jsonObject.optInt("consultationPrice"));
        doctor.setPartTimeJob(jsonObject.optString("partTimeJob"));
        doctor.setAppointmentWithConsultantPrice(jsonObject.optInt("appointmentWithConsultantPrice"));
        return doctor;
    }

    /**
     * Null-tolerant list parser whose items carry only the hospital and department ids and names
     * plus the doctor's id and name.
     */
    public static ArrayList<Doctor> parseYZJOrderDoctorList(JSONArray jsonArray){
        ArrayList<Doctor> doctors = new ArrayList<>();
        for(int i = 0; jsonArray != null && i < jsonArray.length(); i++){
            doctors.add(parseYZJOrderDoctor(jsonArray.optJSONObject(i)));
        }
        return doctors;
    }

    public static Doctor parseYZJOrderDoctor(JSONObject jsonObject){
        Doctor doctor = new Doctor();
        doctor.setHospitalId(jsonObject.optInt("hospitalId"));
        doctor.setHospitalName(jsonObject.optString("hospitalName"));
        doctor.setDepartmentId(jsonObject.optInt("deptId"));
        doctor.setDepartmentName(jsonObject.optString("deptName"));
        // In this shape the id key is "consultantId" and the name key is "consultantName", unlike
        // the "id"/"name" pair that fromWebJson reads.
        doctor.setConsultantId(jsonObject.optInt("consultantId"));
        doctor.setName(jsonObject.optString("consultantName"));
        return doctor;
    }
}
