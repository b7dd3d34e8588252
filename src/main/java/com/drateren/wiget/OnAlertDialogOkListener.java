package com.drateren.wiget;

/**
 * AlertDialog　ok．取消事件
 */
public interface OnAlertDialogOkListener {
    // ok
    public void handleOkClick();

    // cancle
    public void handleDismissClick();
}
