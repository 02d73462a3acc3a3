/*
 * Holds one debt transfer record: ids, a title and reason, a quality flag, float amounts and
 * prices, an apr and an end time. Accessors store and return values unchanged, except setEnd_time,
 * which replaces null with a fresh OptTime.
 */
package com.prilera.android.entity;

public class MyDebtRight {

    /**
     * id, invest_transfer_id and bid_id are separate long ids, each 0 until set.
     */
    private long id;
    private long invest_transfer_id;
    private String transfer_title;
    private String transfer_reason;
    private boolean is_quality_debt;
    /**
     * Amounts and prices are floats, which hold about seven significant digits, so 12345678.9f is
     * stored as 12345679.0.
     */
    private float debt_amount;
    private float transfer_price;
    private float max_offer_price;
    /**
     * Starts null, and only setEnd_time guarantees a non-null value.
     */
    private OptTime end_time;
    private float apr;
    private long bid_id;

    public long getInvest_transfer_id() {
        return invest_transfer_id;
    }

    public void setInvest_transfer_id(long invest_transfer_id) {
        this.invest_transfer_id = invest_transfer_id;
    }

    public String getTransfer_title() {
        return transfer_title;
    }

    public void setTransfer_title(String transfer_title) {
        this.transfer_title = transfer_title;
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

    public float getMax_offer_price() {
        return max_offer_price;
    }

    public void setMax_offer_price(float max_offer_price) {
        this.max_offer_price = max_offer_price;
    }

    public OptTime getEnd_time() {
        return end_time;
    }

    public void setEnd_time(OptTime time) {
        // Substitutes a new OptTime for null, so after setEnd_time(null), getEnd_time().getTime()
        // returns 0 rather than throwing.
        this.end_time = time == null ? new OptTime() : time;
    }

    public float getApr() {
        return apr;
    }

    public void setApr(float apr) {
        this.apr = apr;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBid_id() {
        return bid_id;
    }

    public void setBid_id(long bid_id) {
        this.bid_id = bid_id;
    }
}
