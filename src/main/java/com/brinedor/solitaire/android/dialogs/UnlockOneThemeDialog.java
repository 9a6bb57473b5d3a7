/*
 * Tells the player a theme has been unlocked and offers to use it now or later, passing the choice
 * to the base dialog's click handler.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.solitaire.android.R;

public class UnlockOneThemeDialog extends BaseDialog {

    public UnlockOneThemeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_unlock_one_theme);

        findViewById(R.id.unlocked_dlg_btn_later).setOnClickListener(this);
        findViewById(R.id.unlocked_dlg_btn_use).setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        // Use maps to choice 1 and later maps to choice 0, and any other id reports nothing.
        if (id == R.id.unlocked_dlg_btn_use) {
            click(1);
        } else if (id == R.id.unlocked_dlg_btn_later) {
            click(0);
        }
    }
}
