/*
 * Fills the shared unlock prompt for themes gated on a count. The required value comes from the
 * theme's unlock condition, and the player's value is the sum of two win tallies.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.datastore.ChallengeManager;

import unnamed.GameRecordStore;

public class UnlockThemePlayCountDialog extends UnlockThemeBaseDialog {

    public UnlockThemePlayCountDialog(Context context, GameTheme theme) {
        super(context, theme);
    }

    @Override
    protected void initViewData(TextView conditionTextV, TextView ownTextV, TextView encourageTextV) {

        // Wins from the game record store plus won challenge records, so 12 stored wins and 3
        // challenge wins show 15.
        int playCount = GameRecordStore.getInstance(getContext()).getWinCount()
                + ChallengeManager.getInstance(getContext()).countWinRecords();

        GameTheme.UnlockCondition condition = gameTheme.getUnlockCondition();

        // 条件
        conditionTextV.setText(getContext().getString(R.string.condition_play_count, condition.getPlayCount()));
        // 个人拥有
        ownTextV.setText(Html.fromHtml(getContext().getString(R.string.condition_my_play_count, playCount)));
        // 鼓励
        encourageTextV.setText(R.string.encourage_go_play_get_times);
    }

}
