/*
 * Wraps one disease record under item. The inner class gathers a summary, name, score and id
 * together with related articles, consultant doctors, hospitals and two question lists. Every
 * member is a plain getter or setter with no checks.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class DiseaseDetailBean implements Serializable {

    /**
     * Null until set, and getItem then returns null, so readers must check it before reaching any
     * of the lists.
     */
    private DiseaseDetailItemBean item;

    public DiseaseDetailItemBean getItem() {
        return item;
    }

    public void setItem(DiseaseDetailItemBean item) {
        this.item = item;
    }

    public static class DiseaseDetailItemBean implements Serializable {
        private List<MiniArticleBean> articles;
        private List<DoctorBean> consultants;
        private List<HospitalBean> hospitals;
        /**
         * Both question lists share the DiseaseQuestion type from SiriChatResultBean. Only the
         * field they sit in tells mini questions from plus questions.
         */
        private List<SiriChatResultBean.DiseaseQuestion> miniQuestions;
        private List<SiriChatResultBean.DiseaseQuestion> plusQuestions;

        private String summary;
        private String name;
        /**
         * A double, so fractional scores such as 8.5 are kept as given. There is no range check
         * here.
         */
        private double score;
        /**
         * Defaults to 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int id;

        public List<MiniArticleBean> getArticles() {
            return articles;
        }

        public List<DoctorBean> getConsultants() {
            return consultants;
        }

        public List<HospitalBean> getHospitals() {
            return hospitals;
        }

        public int getId() {
            return id;
        }

        public List<SiriChatResultBean.DiseaseQuestion> getMiniQuestions() {
            return miniQuestions;
        }

        public String getName() {
            return name;
        }

        public List<SiriChatResultBean.DiseaseQuestion> getPlusQuestions() {
            return plusQuestions;
        }

        public double getScore() {
            return score;
        }

        public String getSummary() {
            return summary;
        }

        /**
         * Like every setter here, this stores the caller's list reference itself, so later edits
         * to that list change this bean too.
         */
        public void setArticles(List<MiniArticleBean> articles) {
            this.articles = articles;
        }

        public void setConsultants(List<DoctorBean> consultants) {
            this.consultants = consultants;
        }

        public void setHospitals(List<HospitalBean> hospitals) {
            this.hospitals = hospitals;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMiniQuestions(List<SiriChatResultBean.DiseaseQuestion> miniQuestions) {
            this.miniQuestions = miniQuestions;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlusQuestions(List<SiriChatResultBean.DiseaseQuestion> plusQuestions) {
            this.plusQuestions = plusQuestions;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
