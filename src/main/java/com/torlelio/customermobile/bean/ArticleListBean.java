/*
 * Holds a list of feed articles plus a success flag. Each Article carries content fields such as
 * title, pic, url and counters, and also serves as an entry for a multi-type list adapter. The
 * adapter library's MultiItemEntity interface asks each entry for getItemType, which here returns
 * the public itemType field. The TYPE_ constants supply the values 1 to 7 for that field. Since
 * itemType has no setter and nothing in this file assigns it, it stays 0 unless a caller writes
 * the public field or a deserializer fills it.
 */
package com.torlelio.customermobile.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ArticleListBean implements Serializable{

    private List<Article> list;
    private boolean success;

    public List<Article> getList() {
        return list;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setList(List<Article> list) {
        this.list = list;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Implements MultiItemEntity as well as Serializable. getItemType below is kept apart from the type field.
     */
    public static class Article implements MultiItemEntity,Serializable{
        /**
         * advType, type and itemType are three independent ints, and none is derived from another
         * here.
         */
        private int advType;
        private String author;
        private int consultantId;
        private long createTime;
        private String description;
        private String duration;
        private int id;
        /**
         * images and pic are plain strings; nothing here splits images into several entries or
         * checks that either one holds a URL.
         */
        private String images;
        private int loveCount;
        private String pic;
        private String publicLink;
        private String publicName;
        private String secondMenuName;
        private long sendTime;
        private String title;
        /**
         * Setting type alone does not change what the adapter sees, because getItemType reads
         * itemType and never this field.
         */
        private int type;
        private String url;
        private int viewers;

        /**
         * Multi-item adapters call this to pick a view layout per entry. With itemType left at its
         * default, the method returns 0, which matches none of the TYPE_ constants below.
         */
        public int getItemType() {
            return itemType;
        }

        /**
         * Public and without a setter, so it is assigned directly. Only values 1 through 7
         * correspond to a TYPE_ constant.
         */
        public int itemType;

        public int getAdvType() {
            return advType;
        }

        public String getAuthor() {
            return author;
        }

        public int getConsultantId() {
            return consultantId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getDuration() {
            return duration;
        }

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public int getLoveCount() {
            return loveCount;
        }

        public String getPic() {
            return pic;
        }

        public String getPublicLink() {
            return publicLink;
        }

        public String getPublicName() {
            return publicName;
        }

        public String getSecondMenuName() {
            return secondMenuName;
        }

        public long getSendTime() {
            return sendTime;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getViewers() {
            return viewers;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setConsultantId(int consultantId) {
            this.consultantId = consultantId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setLoveCount(int loveCount) {
            this.loveCount = loveCount;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPublicLink(String publicLink) {
            this.publicLink = publicLink;
        }

        public void setPublicName(String publicName) {
            this.publicName = publicName;
        }

        public void setSecondMenuName(String secondMenuName) {
            this.secondMenuName = secondMenuName;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setViewers(int viewers) {
            this.viewers = viewers;
        }


        /**
         * These are compile-time constants, so Java inlines them into the classes that use them,
         * and changing a value requires recompiling those callers.
         */
        public static final int TYPE_LIVE=1;//列表视频
        public static final int TYPE_VIDEO=2;//名医视频
        public static final int TYPE_ARTICLE_1=3;//长图
        public static final int TYPE_ARTICLE_2=4;//短图
        public static final int TYPE_ADVERT_DOCTOR=5;//名医广告
        public static final int TYPE_ADVERT_HOSPITAL_1=6;//重点医院长图广告
        public static final int TYPE_ADVERT_HOSPITAL_2=7;//重点医院短图广告
    }
}
