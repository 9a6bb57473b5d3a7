/*
 * Offers two buttons for a theme unlocked through praise. Pressing either one marks the theme
 * unlocked and persists it through GameThemeManager before the choice is reported.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;

public class UnlockThemePraiseDialog extends BaseDialog {

    private GameTheme gameTheme = null;

    public UnlockThemePraiseDialog(Context context, GameTheme theme) {
        super(context);

        this.gameTheme = theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_unlock_theme_praise);
        findViewById(R.id.unlock_dlg_btn_five).setOnClickListener(this);
        findViewById(R.id.unlock_dlg_btn_well).setOnClickListener(this);
    }

    @Override
    public void onClick(int id) {
        // Unlock and save happen before the id is checked, so they run for any click. The five
        // button then reports choice 1 and the well button choice 0.
        gameTheme.unlocked();
        GameThemeManager.getInstance().saveGameThemeRecord(gameTheme);

        if (id == R.id.unlock_dlg_btn_five) {

            click(1);

        } else if (id == R.id.unlock_dlg_btn_well) {
            click(0);
        }
    }
}
