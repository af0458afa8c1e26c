/*
 * Common AlertDialog base for payment dialogs, so listeners receive any of them as one type.
 */
package com.dratalix.union.impl.pay;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 支付页面的对话框，ResultDialog.ResultListener回调时交回
 */
public class PayDialog extends AlertDialog {

    protected PayDialog(Context context) {
        super(context);
    }
}
