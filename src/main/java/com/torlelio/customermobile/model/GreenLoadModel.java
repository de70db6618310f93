/*
 * Gson target for a list response. The "list" array maps onto mItems, and each element maps onto a
 * GreenLoadItem through the @SerializedName keys.
 */
package com.torlelio.customermobile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GreenLoadModel {

    @SerializedName("list")
    public List<GreenLoadItem> mItems;

    public static class GreenLoadItem
    {
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("summary")
        public String summary;

        @SerializedName("price")
        public int price;

        @SerializedName("deposit")
        public int deposit;

        @SerializedName("discountPrice")
        public int discountPrice;

        @SerializedName("displayDiscountPrice")
        public int displayDiscountPrice;

        @SerializedName("displayAllPrice")
        public int displayAllPrice;

        @SerializedName("titleImg")
        public String titleImg;
        public int backImgResourceId;

        public GreenLoadItem()
        {

        }

        /**
         * Builds an item in code without JSON. id, titleImg and all prices stay null or 0.
         */
        public GreenLoadItem(String title, String summary, int backImgResId)
        {
            this.title = title;
            this.summary = summary;
            this.backImgResourceId = backImgResId;
        }
    }

}
