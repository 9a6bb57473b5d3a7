package com.brinedor.solitaire.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.brinedor.solitaire.android.R;

/**
 * Full-screen dialog without banners; its click handling matches BaseDialog.
 */
public abstract class BaseNoBannerDialog extends Dialog implements View.OnClickListener {
    private DlgBtnClickListener listener = null;

    public BaseNoBannerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flags: hide navigation and status bars, stable layout
        int uiOption = 0x00000002 | 0x00000004 | 0x00000100 | 0x00000200 | 0x00000400;

        // API 19 and later get the extra flag 0x1000 instead of 0x1, so the set flags differ by
        // SDK version.
        if (Build.VERSION.SDK_INT >= 19) {
            uiOption |= 0x00001000;
        } else {
            uiOption |= 0x00000001;
        }
        // Applied once in onCreate only; the system can clear these flags afterwards, and nothing
        // here sets them again.
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    @Override
    public void onClick(View v) {
        try {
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
        // As in BaseBannerDialog, an exception from show is printed and never reaches the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
