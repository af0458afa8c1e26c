/*
 * Builds an AlertDialog with a title and two buttons from a Builder. The constructor is private,
 * so build is the only way to create one. The dialog copies the builder's values when build runs.
 * Each button click reports to the listener and passes the dialog itself, so the listener can
 * close or reuse it.
 */
package com.dratalix.union.impl.pay;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 询问支付结果的对话框：确认按钮回调onSuccess，否定按钮回调onFailure
 */
public class ResultDialog extends PayDialog {

    public interface ResultListener {
        void onSuccess(PayDialog dialog);

        void onFailure(PayDialog dialog);
    }

    private ResultDialog(Builder builder) {
        super(builder.context);
        // Read once here, so calling setListener after build does not change this dialog. If no
        // listener was set, a click throws NullPointerException.
        final ResultListener listener = builder.listener;
        setTitle(builder.title);
        setButton(BUTTON_POSITIVE, builder.positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onSuccess(ResultDialog.this);
            }
        });
        setButton(BUTTON_NEGATIVE, builder.negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onFailure(ResultDialog.this);
            }
        });
    }

    /**
     * Setters return the builder for chaining; any text left unset reaches the dialog as null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private ResultListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }

        public ResultDialog build() {
            return new ResultDialog(this);
        }
    }
}
