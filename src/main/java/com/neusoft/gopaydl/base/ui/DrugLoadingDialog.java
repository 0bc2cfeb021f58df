/*
 * A non-cancelable dialog with a loading message. It is made through the factory, shown by
 * showLoading and dismissed by hideLoading.
 */
package com.neusoft.gopaydl.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.neusoft.gopaydl.R;

/**
 * 加载对话框
 */
public class DrugLoadingDialog extends Dialog {

    private DrugLoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.drug_loading_dialog);
        // Back cannot dismiss it, so every shown dialog needs a matching hideLoading call.
        setCancelable(false);
    }

    public static DrugLoadingDialog createProgressDialog(Context context) {
        return new DrugLoadingDialog(context);
    }

    public boolean isShow() {
        return isShowing();
    }

    /**
     * 显示，message 为空时显示默认文字
     */
    public void showLoading(String message) {
        ((TextView) findViewById(R.id.loading_message))
                .setText(null == message ? getContext().getString(R.string.loading) : message);
        // The text is set before show. Only null gets the default, so an empty string shows an
        // empty label.
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
