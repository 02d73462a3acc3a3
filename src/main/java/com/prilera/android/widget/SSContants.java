/*
 * Holds a shared string key constant for remembering the user password.
 */
package com.prilera.android.widget;

public class SSContants {

    //用户密码记住相关
    public static final String CONFIG_USER_PASSWORD_REMMENBER = "user_password_remenber";

}
