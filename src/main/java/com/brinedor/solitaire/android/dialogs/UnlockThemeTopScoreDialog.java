/*
 * Fills the shared unlock prompt for themes gated on a score. It shows the required top score from
 * the theme's unlock condition beside the best score the player has reached in normal, Vegas or
 * challenge play.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.datastore.ChallengeManager;

import unnamed.ChallengeResult;
import unnamed.GameRecord;
import unnamed.GameRecordStore;

public class UnlockThemeTopScoreDialog extends UnlockThemeBaseDialog {

    public UnlockThemeTopScoreDialog(Context context, GameTheme theme) {
        super(context, theme);
    }

    @Override
    protected void initViewData(TextView conditionTextV, TextView ownTextV, TextView encourageTextV) {
        int score;

        GameRecord nonVegasRecord = GameRecordStore.getInstance(getContext()).getTopWinRecord(false);
        GameRecord vegasRecord = GameRecordStore.getInstance(getContext()).getTopWinRecord(true);

        // Keeps the highest of the three top records and ignores any that are missing. With no
        // non-Vegas record, Vegas 850 and challenge 700, the result is 850, and with no records at
        // all it stays 0.
        score = nonVegasRecord == null ? 0 : nonVegasRecord.getScore();
        if (vegasRecord != null && vegasRecord.getScore() > score) {
            score = vegasRecord.getScore();
        }

        // Compared after both store records, so it only replaces a strictly higher score.
        ChallengeResult challengeResult = ChallengeManager.getInstance(getContext()).getTopRecord();

        if (challengeResult != null && challengeResult.getScore() > score) {
            score = challengeResult.getScore();
        }

        GameTheme.UnlockCondition condition = gameTheme.getUnlockCondition();

        // 条件
        conditionTextV.setText(getContext().getString(R.string.condition_top_score, condition.getTopScore()));
        // 个人拥有
        ownTextV.setText(Html.fromHtml(getContext().getString(R.string.condition_my_top_score, score)));
        // 鼓励
        encourageTextV.setText(R.string.encourage_go_play_get_score);
    }

}
