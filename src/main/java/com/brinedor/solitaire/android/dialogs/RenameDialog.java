/*
 * Asks the user for a new name in a text field and reports the result through a RenameDlListener
 * supplied at construction. onCreate inflates the layout and wires both buttons to this dialog and
 * to the click sound. onStart requests the soft keyboard after a short delay, and onClick either
 * cancels or confirms before dismissing.
 */
package com.brinedor.solitaire.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.android.R;

import java.util.Timer;
import java.util.TimerTask;

public class RenameDialog extends Dialog implements android.view.View.OnClickListener {
    private EditText editText;
    /**
     * Must be non-null, because both buttons call it without a check.
     */
    private RenameDlListener listener;

    public RenameDialog(Context context, RenameDlListener listener) {
        super(context, R.style.CustomDialog);

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_rename);
        findViewById(R.id.rename_dlg_btn_cancel).setOnClickListener(this);
        findViewById(R.id.rename_dlg_btn_confirm).setOnClickListener(this);

        editText = (EditText) findViewById(R.id.rename_dlg_editT);

        ClickSoundUtil.bindClickSound(findViewById(R.id.rename_dlg_btn_cancel));
        ClickSoundUtil.bindClickSound(findViewById(R.id.rename_dlg_btn_confirm));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The keyboard request is deferred 200 ms so the dialog window has time to appear before
        // showSoftInput is asked for the field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMgr = (InputMethodManager) GameApplication.getInstance().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(editText, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rename_dlg_btn_cancel:
                listener.cancel();
                dismiss();
                break;
            case R.id.rename_dlg_btn_confirm:
                // An empty field keeps the dialog open and skips the listener, so confirm never
                // receives an empty name.
                if (editText.getText().length() > 0) {
                    listener.confirm(editText.getText().toString());
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    public interface RenameDlListener {
        void confirm(String name);

        void cancel();
    }
}
