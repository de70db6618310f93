/*
 * Wraps a purchase flag and an image string under item, both with plain getters and setters.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;

public class HealthCardSwitchBean implements Serializable {

    private HealthCardSwitchItemBean item;

    public HealthCardSwitchItemBean getItem() {
        return item;
    }

    public void setItem(HealthCardSwitchItemBean item) {
        this.item = item;
    }

    public static class HealthCardSwitchItemBean implements Serializable {

        /**
         * Defaults to false when never set, so an absent value reads the same as an explicit
         * false.
         */
        private boolean canBuyHealthCard;
        /**
         * Stored as given with no format check, and null until set.
         */
        private String healthCardImage;

        public String getHealthCardImage() {
            return healthCardImage;
        }

        public boolean isCanBuyHealthCard() {
            return canBuyHealthCard;
        }

        public void setCanBuyHealthCard(boolean canBuyHealthCard) {
            this.canBuyHealthCard = canBuyHealthCard;
        }

        public void setHealthCardImage(String healthCardImage) {
            this.healthCardImage = healthCardImage;
        }
    }
}
