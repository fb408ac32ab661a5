/*
 * Wraps AlertDialog with a Builder that sets up one dialog instance in place. Each setter forwards
 * to that dialog and returns the Builder for chaining, and create() hands back the same instance
 * instead of building a new one.
 */
package com.easytech.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with up to two buttons, put together by its Builder.
 */
public class ecDialog extends AlertDialog {

    ecDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Made once in the Builder's constructor. Every setter call, before or after create(),
         * changes this same dialog, so two create() calls return one object.
         */
        private final ecDialog mDialog;

        public Builder(Context context) {
            mDialog = new ecDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mDialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public ecDialog create() {
            return mDialog;
        }
    }
}
