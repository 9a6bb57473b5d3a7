/*
 * Explains what a locked theme needs in medals, diamonds, crowns or cups, next to how many of that
 * item the player holds. The constructor takes a snapshot of the player's medal statistics from
 * ChallengeManager. onCreate picks the first non-zero requirement from the theme's unlock
 * condition and uses it to set the icon, the required count and the owned count. It then adds an
 * encouragement line naming the same item.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.datastore.ChallengeManager;

public class UnlockThemeDialog extends BaseDialog {

    private GameTheme gameTheme = null;

    /**
     * Taken once in the constructor, so counts gained while the dialog is open are not reflected.
     */
    private final ChallengeManager.MedalSummary achievementInfo;

    public UnlockThemeDialog(Context context, GameTheme theme) {
        super(context);

        this.gameTheme = theme;

        achievementInfo = ChallengeManager.getInstance(context).getMedalStats();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_unlock_theme);

        TextView conditionTextV = (TextView) findViewById(R.id.unlock_dlg_text_condition);
        TextView ownTextV = (TextView) findViewById(R.id.unlock_dlg_text_own);
        TextView encourageTextV = (TextView) findViewById(R.id.unlock_dlg_text_encourage);

        findViewById(R.id.unlock_dlg_btn_go).setOnClickListener(this);

        GameTheme.UnlockCondition condition = gameTheme.getUnlockCondition();

        String myOwn = "";
        String medalTypeStr = "";
        // Requirements are tried in the order medal, diamond, crown, cup, and only the first
        // positive one is shown. For medalCount 0 and diamondCount 3, the text reads x3 with the
        // diamond icon and the player's diamond total.
        if (condition.medalCount > 0) {
            conditionTextV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_medal, 0, 0, 0);
            conditionTextV.setText("x" + condition.medalCount);

            medalTypeStr = getContext().getString(R.string.medal);
            myOwn = getContext().getString(R.string.own_wealth, medalTypeStr, achievementInfo.medal);
        } else if (condition.diamondCount > 0) {
            conditionTextV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_diamond, 0, 0, 0);
            conditionTextV.setText("x" + condition.diamondCount);

            medalTypeStr = getContext().getString(R.string.diamond);
            myOwn = getContext().getString(R.string.own_wealth, medalTypeStr, achievementInfo.diamond);
        } else if (condition.crownCount > 0) {
            conditionTextV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_crown, 0, 0, 0);
            conditionTextV.setText("x" + condition.crownCount);

            medalTypeStr = getContext().getString(R.string.crown);
            myOwn = getContext().getString(R.string.own_wealth, medalTypeStr, achievementInfo.crown);
        } else if (condition.cupCount > 0) {
            conditionTextV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cup, 0, 0, 0);
            conditionTextV.setText("x" + condition.cupCount);

            medalTypeStr = getContext().getString(R.string.cup);
            myOwn = getContext().getString(R.string.own_wealth, medalTypeStr, achievementInfo.cup);
        }

        // If no count is positive, both strings stay empty, so the ownership line is blank and the
        // condition view keeps its layout text.
        ownTextV.setText(Html.fromHtml(myOwn));

        // Parsed as HTML so that any markup in the string resources is rendered.
        encourageTextV.setText(Html.fromHtml(getContext().getString(R.string.encourage_go_challenge,
                medalTypeStr)));
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.unlock_dlg_btn_go) {
            click(0);
        }
    }
}
