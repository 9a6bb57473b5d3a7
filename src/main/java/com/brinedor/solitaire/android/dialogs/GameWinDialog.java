/*
 * Shows the result of a won game. It lists the current and best score, time and moves read from
 * the Bundle, spins a light behind them, and pulses a new-record badge when the score beats the
 * best. The dialog cannot be cancelled, so it closes only through its buttons. Share reports index
 * 0, play again 1 and replay 2. Share is the only button that keeps the dialog open after the
 * click.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class GameWinDialog extends BaseNoBannerDialog {
    private Bundle data = null;

    public GameWinDialog(Context context, Bundle data) {
        super(context);

        this.data = data;
        // Back and outside taps are ignored, so a choice has to be made through a button.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_game_win);

        ImageView ivBgLight = (ImageView)findViewById(R.id.win_dlg_bg_light);
        ImageView ivNewRecord = (ImageView)findViewById(R.id.win_dlg_new_record);
        TextView tvCurScore = (TextView)findViewById(R.id.win_dlg_text_cur_score);
        TextView tvCurTime = (TextView)findViewById(R.id.win_dlg_text_cur_time);
        TextView tvCurMove = (TextView)findViewById(R.id.win_dlg_text_cur_move);
        TextView tvHighScore = (TextView)findViewById(R.id.win_dlg_text_best_score);
        TextView tvHighTime = (TextView)findViewById(R.id.win_dlg_text_best_time);
        TextView tvHighMove = (TextView)findViewById(R.id.win_dlg_text_best_move);

        View btnShare = findViewById(R.id.win_dlg_btn_share);
        View btnPlayAgain = findViewById(R.id.win_dlg_btn_play);
        View btnReplay = findViewById(R.id.win_dlg_btn_replay);

        btnShare.setOnClickListener(this);
        btnPlayAgain.setOnClickListener(this);
        btnReplay.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(btnShare);
        ClickSoundUtil.bindClickSound(btnPlayAgain);
        ClickSoundUtil.bindClickSound(btnReplay);

        RotateAnimation rotateAni = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAni.setDuration(3000);
        // A repeat count of 100 means 101 turns of 3000 ms each, about 303 seconds, after which
        // the light stops.
        rotateAni.setRepeatCount(100);
        ivBgLight.startAnimation(rotateAni);

        // Missing int keys read as 0 and a missing boolean reads as false. A missing time string
        // is null and shows as the text "null" after the label.
        boolean isVegas = data.getBoolean("is_vegas");
        int curScore = data.getInt("score");
        int curMove = data.getInt("moves");
        String curTime = data.getString("time");
        int highScore = data.getInt("best_score");
        int highMove = data.getInt("best_moves");
        String highTime = data.getString("best_time");

        // In Vegas mode the score is shown with "$ " instead of the score label. For example, a
        // score of 52 reads "$ 52".
        final String scorePrefix = (!isVegas)?getContext().getString(R.string.grade_score):"$ ";
        tvCurScore.setText(scorePrefix + curScore);
        tvCurTime.setText(getContext().getString(R.string.grade_time) + curTime);
        tvCurMove.setText(getContext().getString(R.string.grade_move) + curMove);
        tvHighScore.setText(scorePrefix + highScore);
        tvHighTime.setText(getContext().getString(R.string.grade_time) + highTime);
        tvHighMove.setText(getContext().getString(R.string.grade_move) + highMove);

        //when this new game is better than current highest record, then show the better icon
        if (curScore > highScore)
        {
            ivNewRecord.setVisibility(View.VISIBLE);

            // Scales from 1.5x down to 0.5x around the badge's centre. With a repeat count of 2 it
            // plays three times, 1.5 s in all.
            ScaleAnimation scaleAnim = new ScaleAnimation(
                    1.5f, 0.5f, 1.5f, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(500);
            scaleAnim.setRepeatCount(2);
            ivNewRecord.startAnimation(scaleAnim);
        }
        else
        {
            // A score equal to the best does not count as a new record.
            ivNewRecord.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(int viewId) {
        switch (viewId)
        {
            case R.id.win_dlg_btn_share:
                click(0);
                break;
            case R.id.win_dlg_btn_replay:
                click(2);
                break;
            case R.id.win_dlg_btn_play:
                click(1);
                break;
        }
    }

    @Override
    protected boolean isKeepShowAfterClick(int viewId) {
        // Share is handled here and any other id goes to the base rule, so sharing does not close
        // the result screen.
        return viewId == R.id.win_dlg_btn_share || super.isKeepShowAfterClick(viewId);
    }
}
