/*
 * Carries the outcome of creating an order: a success flag, a failDesc and an item whose orderId,
 * price and serviceType are all ints. Unlike most beans here, neither class implements
 * Serializable, and neither has setters.
 */
package com.torlelio.customermobile.bean;

public class CreateGreenChannelOrderResultBean {

    private String failDesc;
    private CreateGreenChannelOrderBean item;
    private boolean success;

    public String getFailDesc() {
        return failDesc;
    }

    public CreateGreenChannelOrderBean getItem() {
        return item;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class CreateGreenChannelOrderBean {

        private int orderId;
        private int price;
        private int serviceType;

        public int getOrderId() {
            return orderId;
        }

        public int getPrice() {
            return price;
        }

        public int getServiceType() {
            return serviceType;
        }
    }
}
