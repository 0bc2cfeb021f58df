/*
 * Stand-in for material-dialogs (com.afollestad.materialdialogs), whose Android library no registry here
 * serves usably: the builder calls the app makes, on top of android.app.AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MaterialDialog {

    private final AlertDialog dialog;

    private MaterialDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        private final Context context;
        private CharSequence positiveText;
        private SingleButtonCallback onPositive;
        private MaterialDialog materialDialog;

        public Builder(Context context) {
            this.context = context;
            this.builder = new AlertDialog.Builder(context);
        }

        public Builder title(int title) {
            builder.setTitle(title);
            return this;
        }

        public Builder content(CharSequence content) {
            builder.setMessage(content);
            return this;
        }

        public Builder positiveText(int text) {
            positiveText = context.getText(text);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * The stub shows a platform AlertDialog, so the dialog has the platform's look instead of
         * material-dialogs' own layout.
         */
        public MaterialDialog show() {
            if (null != positiveText) {
                builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != onPositive) {
                            onPositive.onClick(materialDialog, DialogAction.POSITIVE);
                        }
                    }
                });
            }
            materialDialog = new MaterialDialog(builder.show());
            return materialDialog;
        }
    }
}
