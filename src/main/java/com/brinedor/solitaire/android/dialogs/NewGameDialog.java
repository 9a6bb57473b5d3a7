/*
 * Shows the new-game menu: random deal, winning deal, replay, cancel, statistics, high scores and
 * daily challenge. Each item passes its index, 0 to 6, to the listener through click. The
 * constructor checks once whether today's challenge has been won and hides the daily tip if so.
 * The winning-deal button is disabled unless the caller enables it.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.Date;

public class NewGameDialog extends BaseDialog {
    private boolean isWinningDealEnable = false;
    private boolean isTodayChallengeComplete = false;

    public NewGameDialog(Context context, boolean isWinningDealEnable, DlgBtnClickListener listener) {
        super(context);

        setListener(listener);
        this.isWinningDealEnable = isWinningDealEnable;

        // Computed once, using the date at which the dialog is built, so the tip reflects that
        // date.
        isTodayChallengeComplete = ChallengeManager.getInstance(context).hasWinOn(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_game);

        findViewById(R.id.new_game_dlg_btn_daily_tip).setVisibility(isTodayChallengeComplete?View.GONE:View.VISIBLE);

        findViewById(R.id.new_game_dlg_btn_random).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_winning).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_replay).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_cancel).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_statistic).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_highscore).setOnClickListener(this);
        findViewById(R.id.new_game_dlg_btn_daily).setOnClickListener(this);
        // The content panel gets a listener only so that a tap on it closes the dialog without a
        // callback.
        findViewById(R.id.dlg_content).setOnClickListener(this);

        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_random));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_winning));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_replay));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_statistic));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_highscore));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_cancel));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_game_dlg_btn_daily));

        // A disabled button does not receive clicks, so index 1 is sent only when winning deals
        // are enabled.
        findViewById(R.id.new_game_dlg_btn_winning).setEnabled(isWinningDealEnable);
    }

    @Override
    public void onClick(int viewId) {
        int index = 0;

        // Dismisses before the id is mapped, so every path closes the dialog, including the
        // content-panel one that returns early.
        dismiss();

        switch (viewId)
        {
            case R.id.new_game_dlg_btn_random:
                index = 0;
                break;
            case R.id.new_game_dlg_btn_winning:
                index = 1;
                break;
            case R.id.new_game_dlg_btn_replay:
                index = 2;
                break;
            case R.id.new_game_dlg_btn_cancel:
                index = 3;
                break;
            case R.id.new_game_dlg_btn_statistic:
                index = 4;
                break;
            case R.id.new_game_dlg_btn_highscore:
                index = 5;
                break;
            case R.id.new_game_dlg_btn_daily:
                index = 6;
                break;
            // Returns without calling click, so the listener sees no index for this tap.
            case R.id.dlg_content:
                return;
        }

        click(index);
    }
}
