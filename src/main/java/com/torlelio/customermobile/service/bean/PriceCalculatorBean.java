/*
 * calculate sets totalPrice to the sum (200 and 15 give 215) and marks the bean calculated, so
 * isValid turns true and never goes back to false.
 */
package com.torlelio.customermobile.service.bean;

import org.androidannotations.annotations.EBean;

/**
 * The amount of a visit order: price plus service fee. The order can be submitted once the amount
 * has been calculated.
 */
@EBean
public class PriceCalculatorBean {

    private boolean calculated;
    private int totalPrice;

    public void calculate(int price, int servicePrice) {
        totalPrice = price + servicePrice;
        calculated = true;
    }

    public boolean isValid() {
        return calculated;
    }

}
