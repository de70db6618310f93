/*
 * Groups illnesses by name. An outer list holds IllnessBean entries, and each entry holds a name
 * and a list of DefaultInfoBean items.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class IllnessListBean implements Serializable {

    private List<IllnessBean> list;

    public List<IllnessBean> getList() {
        return list;
    }

    public void setList(List<IllnessBean> list) {
        this.list = list;
    }

    public static class IllnessBean implements Serializable {

        private String name;
        /**
         * Null until set. setIllness keeps the caller's list reference, so each group shares that
         * list rather than a copy.
         */
        private List<DefaultInfoBean> illness;

        public List<DefaultInfoBean> getIllness() {
            return illness;
        }

        public String getName() {
            return name;
        }

        public void setIllness(List<DefaultInfoBean> illness) {
            this.illness = illness;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
