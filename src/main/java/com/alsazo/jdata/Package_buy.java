/*
 * Holds the order id created for a package purchase and the amount to pay as a float, which cannot
 * hold every decimal amount exactly.
 */
package com.alsazo.jdata;

public class Package_buy {
    private String orderid;
    private float need_pay;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public float getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(float need_pay) {
        this.need_pay = need_pay;
    }
}
