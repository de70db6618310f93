/*
 * The voice assistant's reply to one sentence. Read it through getItem(): its intention decides
 * whether the answer holds a list of doctors or hospitals or the reply text in other. Every field
 * except sentence has only a getter.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the voice assistant to one sentence. item.intention names the kind of answer
 * ("hospital_by_disease", "doctor_by_disease", "disease", "other", "none").
 */
public class SiriChatResultBean implements Serializable {

    private SiriChatResultItemBean item;

    public SiriChatResultItemBean getItem() {
        return item;
    }

    /**
     * intention, the text shown before the result card (answerDesc) and the answer itself.
     */
    public static class SiriChatResultItemBean implements Serializable {

        /**
         * A plain string, compared against the values listed in the class comment; an unknown
         * value is not rejected here.
         */
        private String intention;
        private String answerDesc;
        private SiriChatResultAnswerBean answer;

        public String getIntention() {
            return intention;
        }

        public String getAnswerDesc() {
            return answerDesc;
        }

        public SiriChatResultAnswerBean getAnswer() {
            return answer;
        }
    }

    /**
     * The answer: the doctors or hospitals found (list), or a plain reply text (other).
     * sentence is not sent by the server; the screen stores the spoken sentence here so "more"
     * can search with it.
     */
    public static class SiriChatResultAnswerBean implements Serializable {

        /**
         * The only settable field in this whole reply, because it is filled in on the device after
         * parsing.
         */
        private String sentence;
        private String other;
        /**
         * Null when the answer carries no doctors or hospitals, for example a reply given only as
         * text.
         */
        private List<SiriChatResultListItemBean> list;

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getOther() {
            return other;
        }

        public List<SiriChatResultListItemBean> getList() {
            return list;
        }
    }

    /**
     * A doctor or hospital of the answer, with its id and name. For a hospital, homePageType 1 means a public hospital.
     */
    public static class SiriChatResultListItemBean implements Serializable {

        private int id;
        private String name;
        /**
         * Reads 0 when the payload omits it, which the class comment treats as not a public
         * hospital.
         */
        private int homePageType;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getHomePageType() {
            return homePageType;
        }
    }

    /**
     * A question about a disease with its answer text.
     */
    public static class DiseaseQuestion implements Serializable {

        /**
         * A read-only title and answer pair; nothing else in this class refers to DiseaseQuestion.
         */
        private String title;
        private String answer;

        public String getTitle() {
            return title;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
