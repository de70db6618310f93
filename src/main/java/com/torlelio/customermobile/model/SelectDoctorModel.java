/*
 * Maps a JSON object whose "list" array holds item objects, through Gson's @SerializedName
 * bindings instead of hand-written parsing. Each public field takes the JSON key named in its
 * annotation, so renaming a Java field keeps the mapping, while editing an annotation changes
 * which key is read.
 */
package com.torlelio.customermobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Json 对象
 */
public class SelectDoctorModel {

    @SerializedName("list")
    public List<SelectDoctorItem> mItems;

    public static class SelectDoctorItem {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("hospitalName")
        public String hospitalName;

        @SerializedName("headImg")
        public String headImg;

        @SerializedName("deptName")
        public String deptName;

        /**
         * The int switch and flag fields stay 0 when their key is absent, because Gson sets only
         * the keys it finds.
         */
        @SerializedName("phoneSwitch")
        public int phoneSwitch;

        @SerializedName("visitSwitch")
        public int visitSwitch;

        @SerializedName("isRecommend")
        public int isRecommend;

        @SerializedName("tag")
        public String tag;

        @SerializedName("isExpert")
        public int isExpert;

        @SerializedName("expertType")
        public int expertType;

        @SerializedName("titleName")
        public String titleName;

        @SerializedName("speciality")
        public String speciality;

        @SerializedName("summary")
        public String summary;

        @SerializedName("partTimeJob")
        public String partTimeJob;

        /**
         * A long, so Gson must find a JSON number here that fits in 64 bits; the value is stored
         * without any unit conversion.
         */
        @SerializedName("visitTime")
        public long visitTime;

        @SerializedName("qrCode")
        public String qrCode;

    }

}
