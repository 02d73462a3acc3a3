/*
 * Holds one listing's data as mutable fields, each read and written through a getter and setter
 * pair that stores and returns the value unchanged, with no validation. The numbers use mixed
 * types: prices and amounts are floats, times and the id are longs, apr is a boxed Double, and
 * amount and period are text. toString joins a few of the fields into one line for display or
 * logging.
 */
package com.prilera.android.entity;

import java.math.BigDecimal;

public class Home_main {

    private long id;
    private String title;
    private String transfer_reason;
    private boolean is_quality_debt;
    private long rest_time;
    private float debt_amount;
    private float transfer_price;
    private float max_price;
    private long issue_time;

    /**
     * Boxed rather than primitive, so apr is null until setApr is called, while the primitive
     * fields start at zero or false. Unboxing a null result into a double throws
     * NullPointerException.
     */
    private Double apr;
    private String small_image_filename;
    private int loan_schedule;// 进度
    /**
     * amount and period are kept as strings, unlike the float amounts above, so any arithmetic on
     * them needs parsing first. period_unit is a separate int beside period.
     */
    private String amount;
    private String period;
    private int period_unit;
    private String bid_image_filename;

    public long getId() {
        BigDecimal num = new BigDecimal(23);

        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTransfer_reason() {
        return transfer_reason;
    }

    public void setTransfer_reason(String transfer_reason) {
        this.transfer_reason = transfer_reason;
    }

    public boolean isIs_quality_debt() {
        return is_quality_debt;
    }

    public void setIs_quality_debt(boolean is_quality_debt) {
        this.is_quality_debt = is_quality_debt;
    }

    public long getRest_time() {
        return rest_time;
    }

    public void setRest_time(long rest_time) {
        this.rest_time = rest_time;
    }

    public float getDebt_amount() {
        return debt_amount;
    }

    public void setDebt_amount(float debt_amount) {
        this.debt_amount = debt_amount;
    }

    public float getTransfer_price() {
        return transfer_price;
    }

    public void setTransfer_price(float transfer_price) {
        this.transfer_price = transfer_price;
    }

    public float getMax_price() {
        return max_price;
    }

    public void setMax_price(float max_price) {
        this.max_price = max_price;
    }

    /**
     * Joins title, transfer_price, transfer_reason and rest_time with single spaces and ends with
     * the literal xx; null strings print as null. For example, title A, price 1.5f, reason R and
     * rest_time 10 give A 1.5 R 10 xx.
     */
    @Override
    public String toString() {
        return this.title + " " + this.transfer_price + " "
                + this.transfer_reason + " " + this.rest_time + " " + "xx";
    }

    public long getIssue_time() {
        return issue_time;
    }

    public void setIssue_time(long issue_time) {
        this.issue_time = issue_time;
    }

    public String getBid_image_filename() {
        return bid_image_filename;
    }

    public void setBid_image_filename(String bid_image_filename) {
        this.bid_image_filename = bid_image_filename;
    }

    public int getPeriod_unit() {
        return period_unit;
    }

    public void setPeriod_unit(int period_unit) {
        this.period_unit = period_unit;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getLoan_schedule() {
        return loan_schedule;
    }

    public void setLoan_schedule(int loan_schedule) {
        this.loan_schedule = loan_schedule;
    }

    public String getSmall_image_filename() {
        return small_image_filename;
    }

    public void setSmall_image_filename(String small_image_filename) {
        this.small_image_filename = small_image_filename;
    }

    public Double getApr() {
        return apr;
    }

    public void setApr(Double apr) {
        this.apr = apr;
    }
}
