/*
 * Abstract dialog click callback taking an int dialog type and a button name; four static ints
 * define types 0 to 3.
 */
package com.prilera.android.widget.callback;

public abstract class SSDialogCallback {
    public static int DIALOG_OK = 0;
    public static int DIALOG_CANNEL = 1;
    public static int DIALOG_LEFT = 2;
    public static int DIALOG_RIGHT = 3;

    public abstract void onClick(int dialogType, String buttonName);
}
