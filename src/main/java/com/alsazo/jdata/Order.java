/*
 * Holds one order record as a mutable bean. It combines the order's identity, user and coach
 * details, the booked field, review scores and comment, dates, and money amounts. Every value goes
 * in and out through a plain accessor pair with no checks. The three money fields are primitive
 * float while their accessors take and return Float, so each call boxes or unboxes. The other
 * fields are Strings that start as null.
 */
package com.alsazo.jdata;

/**
 * Unlike Coach and Package, this class does not implement Serializable, so it cannot be written to
 * Java object streams as it stands.
 */
public class Order {
    private String orderid;
    private String coach_name;
    private String userid;
    private String order_date;
    private String comment_date;
    private String field_name;
    private String order_subject;
    private String productid;
    private String coachid;
    private String fieldid;
    private String status;
    private String attitude_score;
    /**
     * A primitive float starts at 0.0f, so an order whose price was never set reads back as 0.0
     * rather than null.
     */
    private float product_price;
    private String coach_avatar;
    private String comment_content;
    private String create_date;
    private String user_avatar;
    private String teach_score;
    private String user_name;
    /**
     * A float holds about seven significant decimal digits in binary form, so a value like 0.1 is
     * stored only approximately, and adding many prices together can drift by small fractions.
     */
    private float price;
    private float need_pay;
    private String info;
    private String pickup_info;
    /**
     * Unlike price and need_pay, the amount is kept as a String, so it is neither boxed nor
     * defaulted to zero.
     */
    private String amount;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPickup_info() {
        return pickup_info;
    }

    public void setPickup_info(String pickup_info) {
        this.pickup_info = pickup_info;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Autoboxes the stored float, so this getter never returns null.
     */
    public Float getProduct_price() {
        return product_price;
    }

    /**
     * Passing null unboxes into a primitive and throws NullPointerException, so a missing price
     * has to be turned into a number before this call.
     */
    public void setProduct_price(Float product_price) {
        this.product_price = product_price;
    }

    public String getTeach_score() {
        return teach_score;
    }

    public void setTeach_score(String teach_score) {
        this.teach_score = teach_score;
    }

    public String getCoachid() {
        return coachid;
    }

    public void setCoachid(String coachid) {
        this.coachid = coachid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAttitude_score() {
        return attitude_score;
    }

    public void setAttitude_score(String attitude_score) {
        this.attitude_score = attitude_score;
    }

    public String getOrder_subject() {
        return order_subject;
    }

    public void setOrder_subject(String order_subject) {
        this.order_subject = order_subject;
    }

    public Float getPrice() {
        return price;
    }

    /**
     * The same boxing rule as setProduct_price applies: a null argument throws
     * NullPointerException instead of clearing the value.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public Float getNeed_pay() {
        return need_pay;
    }

    /**
     * A null here also throws NullPointerException. The only way to leave need_pay unset is to
     * never call this setter and keep the 0.0f default.
     */
    public void setNeed_pay(Float need_pay) {
        this.need_pay = need_pay;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getComment_date() {
        return comment_date;
    }

    public void setComment_date(String comment_date) {
        this.comment_date = comment_date;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getFieldid() {
        return fieldid;
    }

    public void setFieldid(String fieldid) {
        this.fieldid = fieldid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
