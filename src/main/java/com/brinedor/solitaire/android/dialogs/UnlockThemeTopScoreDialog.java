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

        GameRecord record1 = GameRecordStore.getInstance(getContext()).getTopWinRecord(false);
        GameRecord record2 = GameRecordStore.getInstance(getContext()).getTopWinRecord(true);

        // The score is the best of the top win records with false and with true and the challenge
        // top record, and a missing record counts as 0. For example, 800, none and 950 give 950.
        score = record1 == null ? 0 : record1.getScore();
        if (record2 != null && record2.getScore() > score) {
            score = record2.getScore();
        }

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
