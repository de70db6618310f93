/*
 * Holds the long-form medical text for one disease, one string per section, plus its id and name.
 * getDiseaseInfo is a factory despite its getter-like name: it creates a new instance and copies
 * each section from the JSON key of the same name.
 */
package com.torlelio.customermobile.model;

import org.json.JSONObject;

/**
 * Not Serializable, and it offers no array parser, only the single-object factory.
 */
public class DiseaseInfo {
    private String cause;//病因
    private String complication;//并发症
    private String diagnosis;//诊断
    private int id;
    private String labExamination;//实验室检查
    private String name;
    private String otherExamination;//其它检查
    private String pathogeny;//发病机理
    private String performance;//临床表现
    private String prevention;//预防
    private String prognosis;//预后
    private String summary;//摘要
    private String treatment;//治疗方案

    /**
     * All thirteen fields are set, each from its own key. A missing string key becomes the empty
     * string and a missing id becomes 0, so no field of the result is null. For
     * {"id":7,"name":"X"} the result has id 7, name X and eleven empty sections.
     */
    public static DiseaseInfo getDiseaseInfo(JSONObject diseaseInfoJson){
        DiseaseInfo disease=new DiseaseInfo();

        disease.setId(diseaseInfoJson.optInt("id"));
        disease.setName(diseaseInfoJson.optString("name"));
        disease.setSummary(diseaseInfoJson.optString("summary"));
        disease.setCause(diseaseInfoJson.optString("cause"));
        disease.setPathogeny(diseaseInfoJson.optString("pathogeny"));
        disease.setPerformance(diseaseInfoJson.optString("performance"));
        disease.setComplication(diseaseInfoJson.optString("complication"));
        disease.setLabExamination(diseaseInfoJson.optString("labExamination"));
        disease.setOtherExamination(diseaseInfoJson.optString("otherExamination"));
        disease.setDiagnosis(diseaseInfoJson.optString("diagnosis"));
        disease.setTreatment(diseaseInfoJson.optString("treatment"));
        disease.setPrognosis(diseaseInfoJson.optString("prognosis"));
        disease.setPrevention(diseaseInfoJson.optString("prevention"));

        return disease;
    }

    public String getCause() {
        return cause;
    }

    public String getComplication() {
        return complication;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public int getId() {
        return id;
    }

    public String getLabExamination() {
        return labExamination;
    }

    public String getName() {
        return name;
    }

    public String getOtherExamination() {
        return otherExamination;
    }

    public String getPathogeny() {
        return pathogeny;
    }

    public String getPerformance() {
        return performance;
    }

    public String getPrevention() {
        return prevention;
    }

    public String getPrognosis() {
        return prognosis;
    }

    public String getSummary() {
        return summary;
    }

    public String getTreatment() {
        return treatment;
    }

    /**
     * Setters store the value as given with no checks, so null or empty text is accepted.
     */
    public void setCause(String cause) {
        this.cause = cause;
    }

    public void setComplication(String complication) {
        this.complication = complication;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabExamination(String labExamination) {
        this.labExamination = labExamination;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherExamination(String otherExamination) {
        this.otherExamination = otherExamination;
    }

    public void setPathogeny(String pathogeny) {
        this.pathogeny = pathogeny;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public void setPrevention(String prevention) {
        this.prevention = prevention;
    }

    public void setPrognosis(String prognosis) {
        this.prognosis = prognosis;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }
}
