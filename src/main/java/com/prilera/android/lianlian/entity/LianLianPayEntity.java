/*
 * Plain holder for one payment order's fields, card and identity details, and signature, all
 * public strings read and written directly without accessors.
 */
package com.prilera.android.lianlian.entity;

/**
 * 连连支付实体类
 *
 */
public class LianLianPayEntity {
	
	public String no_order;
	public String dt_order;
	public String oid_partner;
	public String user_id;
	public String name_goods;
	public String info_order;
	public String money_order;
	public String notify_url;
	public String card_no;
	public String id_no;
	public String acct_name;
	public String sign_type;
	/**
	 * The signature is a plain string, and sign_type sits beside it as another string.
	 */
	public String  sign;
	public String  risk_item;
	public String  busi_partner;
	public String  valid_order;	
	public String id_type ;

}
