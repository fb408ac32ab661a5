package com.easytech.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * The privacy agreement dialog. The first of the button ids is the agree button; a click on any of
 * them goes to the ClauseListener. Once agreed, the choice is kept, and the dialog need not show
 * again.
 */
public class ecClauseDialog extends Dialog {

    public interface ClauseListener {
        void onClickAgree(View view, ecClauseDialog dialog, boolean isAgree);
    }

    private static final String PREFS = "ecPrivacy";
    private static final String KEY_AGREED = "isAgreePrivacy";

    private ClauseListener mListener;

    public ecClauseDialog(Context context, int layoutId, final int[] buttonIds) {
        super(context);
        setContentView(layoutId);
        setCancelable(false);
        for (final int id : buttonIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onClickAgree(view, ecClauseDialog.this, id == buttonIds[0]);
                    }
                }
            });
        }
    }

    public void setOnClickListener(ClauseListener listener) {
        mListener = listener;
    }

    public void SavePrivacyInfo() {
        getPreferences().edit().putBoolean(KEY_AGREED, true).apply();
    }

    public boolean isShowClauseDialog() {
        return getPreferences().getBoolean(KEY_AGREED, false);
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
