/*
 * Shared integer codes and string keys for the whole app: login states, Handler message codes,
 * status and error codes, query-parameter keys, broadcast actions and bundle keys. Values are
 * reused across groups: for example THREE, SHOW_PHOTO and LOGIN_OK_1 all equal 3. A code only
 * identifies a case when compared within the same handler or field.
 */
package com.prilera.android.manager;

/**
 * 整个系统常量管理
 */
public class ConstantManager {

	/**
	 * Marks an unset or absent state.
	 */
	public static final int NONE = -1;

	/**
	 * Login-state values run from 1 to 4.
	 */
	public static final int LOGIN_NO = 1;
	public static final int LOGIN_OK = 2;
	public static final int LOGIN_OK_1 = 3;
	public static final int LOGIN_OK_2 = 4;

	public static final int RESULT_CODE = 1;

	/**
	 * ----------Handler msg what-----------------
	 */
	public static final int TRUE = 1;
	public static final int FALSE = 0;

	/**
	 * Equals NONE (-1). The two names share a value, so they cannot be told apart.
	 */
	public static final int ErrorOne = -1;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int THREE = 3;

	/** 查看大图 */
	public static final int SHOW_PHOTO = 3;

	/** 头像上传成功 */
	public static final int UP_PHOTO_SUCCES = 4;
	/** 头像上传失败 */
	public static final int UP_PHOTO_FAIL = 6;

	public static final int UP_PHOTO_LOADING = 7;

	public static final int UN_PHOTO_TYPE = 5;

	/**
	 * status 错误状态码
	 */
	public static final int ERROR = -9999;
	/**
	 * The status codes 1000–1004 lie outside the small Handler codes above, so checks for them do
	 * not collide with those.
	 */
	public static final int FAIL_NO_NET = 1000;
	public static final int FAIL_SERVER_ERROR = 1001;
	public static final int FAIL_CODE_ERROR = 1002;
	/** Handler消息 */
	public static final int LOADING = 1003;
	public static final int SUCCESS = 1004;

	/** 条件参数常量 */
	public static final String OPT = "opt";
	/**
	 * OPT, KEY and VALUE name the entries of one query condition.
	 */
	public static final String KEY = "key";
	public static final String VALUE = "value";
	/** 条件查询接收人常量 */
	public static final String RECEIVER = "receiverName";

	/**
	 * Equals TWO, LOGIN_OK and UP_PHOTO's neighbours in the 2–9 range, so it only has meaning in
	 * its own handler.
	 */
	public static final int DATA_NULL = 2;

	/** 底部TAB键 */
	public static final String ACTION_CHANGE_BOTTOM_TAB = "action_change_bottom_tab";
	/**
	 * Extra key that carries the tab position with ACTION_CHANGE_BOTTOM_TAB.
	 */
	public static final String BOTTOM_TAB_INDEX = "bottom_tab_index";

	/** Handler消息 */
	public static final int GET_USER_INFO_SUCCESS = 8;
	public static final int GET_USER_INFO_FAIL = 9;
	/**
	 * Broadcast action strings. Senders and receivers must use these exact values to match.
	 */
	public static final String ACTION_LOGIN_OUT = "com.prilera.android.login_out";
	public static final String ACTION_REFRESH_USER = "com.prilera.android.refresh_user";

	/**
	 * Keys for passing user data, for example through Intent extras.
	 */
	public static final String USER_INFO = "user_info";
	public static final String USER_LIST = "user_list";

	/**
	 * Number of items requested for one page.
	 */
	public static final int SINGLEPAGE_LENGTH = 18;

}
