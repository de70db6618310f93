/*
 * Reply for a channel request. Neither success nor list has a setter, so both stay at their
 * defaults (false and null) unless filled in from outside.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Channel list (article or video channels) plus a success flag; the list is null when absent.
 */
public class ChannelListBean implements Serializable {

    /**
     * Defaults to false, so a reply that lacks this field reads as a failure.
     */
    private boolean success;
    private List<ChannelBean> list;

    public List<ChannelBean> getList() {
        return list;
    }

    /**
     * Named getSuccess, not isSuccess.
     */
    public boolean getSuccess() {
        return success;
    }

    /**
     * One channel: id and the name shown on its tab.
     */
    public static class ChannelBean implements Serializable {

        /**
         * Reads 0 when the payload omits it.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
