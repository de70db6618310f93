/*
 * Holds an account payload as a nested object graph. The outer bean wraps one item, which carries
 * a balance and a list of money cards, and each card has its own id, owner, amount and time
 * fields. Every level only stores and returns values through plain getters and setters, so nothing
 * is checked or derived. Callers must expect item, moneyCardList and the card strings to be null
 * when they were never set. All three classes implement Serializable, so the whole graph
 * serializes as one object as long as the list instance it holds is serializable too.
 */
package com.torlelio.customermobile.bean;

import java.io.Serializable;
import java.util.List;

public class AccountInfoBean implements Serializable {

    private AccountInfoItemBean item;

    public AccountInfoItemBean getItem() {
        return item;
    }

    public void setItem(AccountInfoItemBean item) {
        this.item = item;
    }

    public static class AccountInfoItemBean implements Serializable {

        /**
         * balance is a double, unlike the int money on each card, and nothing here ties the
         * balance to the sum of the cards.
         */
        private double balance;
        private List<MoneyCardBean> moneyCardList;

        public double getBalance() {
            return balance;
        }

        public List<MoneyCardBean> getMoneyCardList() {
            return moneyCardList;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public void setMoneyCardList(List<MoneyCardBean> moneyCardList) {
            this.moneyCardList = moneyCardList;
        }

        /**
         * Declared static, so a card can be created and deserialized without an enclosing item
         * instance.
         */
        public static class MoneyCardBean implements Serializable {

            private int customerId;
            private String description;
            /**
             * expiredTime and openTime are longs and timeLimit is an int; the bean enforces no
             * ordering or relation among the three.
             */
            private long expiredTime;
            private String id;
            private int money;
            private String name;
            private long openTime;
            private int timeLimit;

            public int getCustomerId() {
                return customerId;
            }

            public String getDescription() {
                return description;
            }

            public long getExpiredTime() {
                return expiredTime;
            }

            public String getId() {
                return id;
            }

            public int getMoney() {
                return money;
            }

            public String getName() {
                return name;
            }

            public long getOpenTime() {
                return openTime;
            }

            public int getTimeLimit() {
                return timeLimit;
            }

            public void setCustomerId(int customerId) {
                this.customerId = customerId;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setExpiredTime(long expiredTime) {
                this.expiredTime = expiredTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOpenTime(long openTime) {
                this.openTime = openTime;
            }

            public void setTimeLimit(int timeLimit) {
                this.timeLimit = timeLimit;
            }
        }
    }
}
