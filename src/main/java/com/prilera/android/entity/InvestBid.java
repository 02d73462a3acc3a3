/*
 * Holds the data shown or posted for one investment bid: loan figures, the user's balances,
 * password flags, an error code and message, and a chosen red packet entity. Most fields are
 * private, with getters and setters that store and return values unchanged. InvestmentAmount and
 * Name are public, so code can also write them directly, bypassing the setters.
 */
package com.prilera.android.entity;

import com.prilera.android.activity.RedPacketActivity;

public class InvestBid {
    
    /**
     * Public, and read by getInvestmentAmount and getName. investAmount below is a separate field,
     * so setInvestmentAmount and setInvestAmount change different values.
     */
    public double InvestmentAmount;
    public String Name;
    private String rewardRate;
    private double investAmount;
    public String getRewardRate() {
        return rewardRate;
    }
    public void setRewardRate(String rewardRate) {
        this.rewardRate = rewardRate;
    }
    public double getInvestAmount() {
        return investAmount;
    }
    public void setInvestAmount(double investAmount) {
        this.investAmount = investAmount;
    }
    /**
     * Writes the same isDealPassword field as setIsDealPassword further down, so either setter
     * changes what getIsDealPassword returns. payPassword is a separate flag.
     */
    public void setDealPassword(boolean isDealPassword) {
        this.isDealPassword = isDealPassword;
    }
    /**
     * Typed as a nested entity of RedPacketActivity, so this entity class depends on that activity
     * class and compiles only with it.
     */
    private RedPacketActivity.RedPacketEntity useRedPacket;
    public RedPacketActivity.RedPacketEntity getUseRedPacket() {
        return useRedPacket;
    }
    public void setUseRedPacket(RedPacketActivity.RedPacketEntity useRedPacket) {
        this.useRedPacket = useRedPacket;
    }
    /**
     * error is a primitive int, so it reads 0 when never set, and msg reads null.
     */
    private int error;
    private String msg;
    public int getError() {
        return error;
    }
    public void setError(int error) {
        this.error = error;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    private String borrowid;
    private String creditRating;
    private double accountAmount;
    private double availableBalance;
    private String schedules;
    /**
     * Amounts and balances are doubles, so a sum such as 0.1 plus 0.2 gives 0.30000000000000004
     * rather than exactly 0.3.
     */
    private double borrowAmount;
    /**
     * annualRate, isDayThe, deadline and the payment fields are text, so numeric or date use needs
     * parsing by the caller.
     */
    private String annualRate;
    private String isDayThe;
    private String deadline;
    private String paymentMode;
    private String paymentTime;
    private String investNum;
    private String views;
    
    /**
     * getTitle and setTitle sit above the title field they use, which Java allows.
     */
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    private String title;
    public String getBorrowid() {
        return borrowid;
    }
    public void setBorrowid(String borrowid) {
        this.borrowid = borrowid;
    }
    public String getName() {
        return Name;
    }
    /**
     * Assigns the public Name field, the same one that direct writes to Name change.
     */
    public void setName(String name) {
        Name = name;
    }
    public String getCreditRating() {
        return creditRating;
    }
    public void setCreditRating(String creditRating) {
        this.creditRating = creditRating;
    }
    public double getAccountAmount() {
        return accountAmount;
    }
    public void setAccountAmount(double accountAmount) {
        this.accountAmount = accountAmount;
    }
    public double getAvailableBalance() {
        return availableBalance;
    }
    public void setAvailableBalance(double availableBalance) {
        this.availableBalance = availableBalance;
    }
    public String getSchedules() {
        return schedules;
    }
    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }
    public double getBorrowAmount() {
        return borrowAmount;
    }
    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }
    public String getAnnualRate() {
        return annualRate;
    }
    public void setAnnualRate(String annualRate) {
        this.annualRate = annualRate;
    }
    public String getIsDayThe() {
        return isDayThe;
    }
    public void setIsDayThe(String isDayThe) {
        this.isDayThe = isDayThe;
    }
    public String getDeadline() {
        return deadline;
    }
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
    public String getPaymentMode() {
        return paymentMode;
    }
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }
    public String getPaymentTime() {
        return paymentTime;
    }
    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }
    public double getInvestmentAmount() {
        return InvestmentAmount;
    }
    public void setInvestmentAmount(double investmentAmount) {
        InvestmentAmount = investmentAmount;
    }
    /**
     * needAmount is a double, while needAccount further down is a separate int. Their names differ
     * by one word, so set the one the caller means.
     */
    private double needAmount;
    public double getNeedAmount() {
        return needAmount;
    }
    public void setNeedAmount(double needAmount) {
        this.needAmount = needAmount;
    }
    private double minTenderedSum;
    public double getMinTenderedSum() {
        return minTenderedSum;
    }
    public void setMinTenderedSum(double minTenderedSum) {
        this.minTenderedSum = minTenderedSum;
    }
    public String getInvestNum() {
        return investNum;
    }
    public void setInvestNum(String investNum) {
        this.investNum = investNum;
    }
    public String getViews() {
        return views;
    }
    public void setViews(String views) {
        this.views = views;
    }
    public boolean isPayPassword() {
        return payPassword;
    }
    public void setPayPassword(boolean payPassword) {
        this.payPassword = payPassword;
    }
    public boolean getIsDealPassword() {
        return isDealPassword;
    }
    public void setIsDealPassword(boolean isDealPassword) {
        this.isDealPassword = isDealPassword;
    }
    /**
     * Both flags are primitive booleans, so they read false until set.
     */
    private boolean payPassword;
    private boolean isDealPassword;
    private int needAccount;
    public int getNeedAccount() {
        return needAccount;
    }
    public void setNeedAccount(int needAccount) {
        this.needAccount = needAccount;
    }
    /**
     * Stored as given; this class does not compute it from other fields.
     */
    private double averageInvestAmount;
    public double getAverageInvestAmount() {
        return averageInvestAmount;
    }
    public void setAverageInvestAmount(double averageInvestAmount) {
        this.averageInvestAmount = averageInvestAmount;
    }
}
