/*
 * Shared frame for theme-unlock prompts. onCreate inflates one common layout, finds its condition,
 * ownership and encouragement text views, and passes them to initViewData, so each subclass fills
 * them from its own statistics and the theme's unlock condition.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.theme.GameTheme;

public abstract class UnlockThemeBaseDialog extends BaseDialog {

    /**
     * Read by subclasses inside initViewData to get the unlock condition.
     */
    protected GameTheme gameTheme = null;

    public UnlockThemeBaseDialog(Context context, GameTheme gameTheme) {
        super(context);

        this.gameTheme = gameTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_unlock_theme_base);

        TextView conditionTextV = (TextView) findViewById(R.id.unlock_dlg_text_condition);
        TextView ownTextV = (TextView) findViewById(R.id.unlock_dlg_text_own);
        TextView encourageTextV = (TextView) findViewById(R.id.unlock_dlg_text_encourage);

        findViewById(R.id.unlock_dlg_btn_go).setOnClickListener(this);

        initViewData(conditionTextV, ownTextV, encourageTextV);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.unlock_dlg_btn_go) {
            click(0);
        }
    }

    /**
     * Runs once at the end of onCreate, after the go button has been wired.
     */
    protected abstract void initViewData(TextView conditionTextV, TextView ownTextV, TextView encourageTextV);
}
