/*
 * Holds a success flag, failDesc and one item of four int counters: hasSettle, proxyNo, settlling
 * and unSettle. Nothing here sums or checks them, so each reads 0 when unset and no relation
 * between them is enforced.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class ProxyInfoBean implements Serializable {

    public static class ProxyInfoItemBean implements Serializable {
        private int hasSettle;
        private int proxyNo;
        private int settlling;
        private int unSettle;

        public int getHasSettle() {
            return hasSettle;
        }

        public int getProxyNo() {
            return proxyNo;
        }

        public int getSettlling() {
            return settlling;
        }

        public int getUnSettle() {
            return unSettle;
        }
    }

    private String failDesc;
    private ProxyInfoItemBean item;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public ProxyInfoItemBean getItem() {
        return item;
    }

    public boolean isSuccess() {
        return success;
    }
}
