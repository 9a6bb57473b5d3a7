/*
 * Uses the same click pattern as BaseDialog but extends the plain Dialog, so there is no banner
 * handling. When created, it puts the window into full-screen mode with hidden system bars. Each
 * click dismisses the dialog unless isKeepShowAfterClick returns true for that id, then forwards
 * the view id to onClick(int). click(int) passes a status to the listener set with setListener, if
 * any.
 */
package com.brinedor.solitaire.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.brinedor.solitaire.android.R;

public abstract class BaseNoBannerDialog extends Dialog implements View.OnClickListener {
    private DlgBtnClickListener listener = null;

    public BaseNoBannerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flags: hide navigation and status bars, stable layout
        int uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // API 19 and later get the extra flag IMMERSIVE_STICKY instead of LOW_PROFILE, so the set
        // flags differ by SDK version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        // The flags go on this dialog's own decor view, so they affect this window rather than the
        // activity behind it.
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed before the id is dispatched; any exception from either step
            // is printed rather than thrown.
            if (this.isShowing() && !isKeepShowAfterClick(v.getId())) {
                this.dismiss();
            }

            onClick(v.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isKeepShowAfterClick(int id) {
        return false;
    }

    public void setListener(DlgBtnClickListener listener) {
        this.listener = listener;
    }

    protected void click(int status) {
        if (listener != null) {
            listener.onClick(status);
        }
    }

    abstract public void onClick(int id);

    @Override
    public void show() {
        // An exception thrown while showing is printed and swallowed, so callers of show() never
        // see it.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
