package com.prilera.android.entity;

/**
 * 逾期扣分：与正常还款积分的各项相同
 */
public class OverdueIntegral extends RepayIntegral {
}
