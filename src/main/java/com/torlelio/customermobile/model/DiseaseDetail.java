/*
 * Aggregates everything shown for one disease page: its id, name, summary, follow flag and lists
 * of doctors, hospitals, videos, articles and questions. parseDiseaseDetail reads the scalar keys
 * itself and hands each nested array to the list parser of the matching model class, so the
 * structure of each list element is defined there.
 */
package com.torlelio.customermobile.model;

import java.util.List;

import org.json.JSONObject;

public class DiseaseDetail {
    private List<Article> articleList;
    private int diseaseId;
    private String diseaseName;
    private String diseaseSummary;
    private List<Doctor> doctorList;
    /**
     * Named isFollowed, so its accessors are isFollowed and setFollowed rather than getIsFollowed.
     */
    private boolean isFollowed;
    private List<Hospital> hospitalList;
    private List<DiseaseQuestion> questionList;
    private List<RecommendVideo> videoList;

    /**
     * Keys read are diseaseId, diseaseName, diseaseSummary, isFollowed, consultants, hospitals,
     * videos, articles and questions; any other keys in the object are ignored.
     */
    public static DiseaseDetail parseDiseaseDetail(JSONObject diseaseDetailJson) {
        DiseaseDetail diseaseDetail = new DiseaseDetail();
        diseaseDetail.setDiseaseId(diseaseDetailJson.optInt("diseaseId"));
        diseaseDetail.setDiseaseName(diseaseDetailJson.optString("diseaseName"));
        diseaseDetail.setDiseaseSummary(diseaseDetailJson.optString("diseaseSummary"));
        // optBoolean yields false when the key is missing or cannot be read as a boolean, so an
        // absent flag reads as not followed.
        diseaseDetail.setFollowed(diseaseDetailJson.optBoolean("isFollowed"));
        // The doctor list comes from the "consultants" key, not a "doctors" key. Each optJSONArray
        // call returns null when its key is absent or not an array, and that null goes straight to
        // the list parser.
        diseaseDetail.setDoctorList(Doctor.parseDiseaseDoctorList(diseaseDetailJson.optJSONArray("consultants")));
        diseaseDetail.setHospitalList(Hospital.parseHospitalList(diseaseDetailJson.optJSONArray("hospitals")));
        diseaseDetail.setVideoList(RecommendVideo.parseRecommendVideoList(diseaseDetailJson.optJSONArray("videos")));
        diseaseDetail.setArticleList(Article.parseArticleList(diseaseDetailJson.optJSONArray("articles")));
        diseaseDetail.setQuestionList(DiseaseQuestion.parseDiseaseQuestionList(diseaseDetailJson.optJSONArray("questions")));
        return diseaseDetail;
    }

    public List<Article> getArticleList() {
        return articleList;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getDiseaseSummary() {
        return diseaseSummary;
    }

    public List<Doctor> getDoctorList() {
        return doctorList;
    }

    public List<Hospital> getHospitalList() {
        return hospitalList;
    }

    public List<DiseaseQuestion> getQuestionList() {
        return questionList;
    }

    public List<RecommendVideo> getVideoList() {
        return videoList;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setArticleList(List<Article> articleList) {
        this.articleList = articleList;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public void setDiseaseSummary(String diseaseSummary) {
        this.diseaseSummary = diseaseSummary;
    }

    public void setDoctorList(List<Doctor> doctorList) {
        this.doctorList = doctorList;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public void setHospitalList(List<Hospital> hospitalList) {
        this.hospitalList = hospitalList;
    }

    public void setQuestionList(List<DiseaseQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setVideoList(List<RecommendVideo> videoList) {
        this.videoList = videoList;
    }
}
