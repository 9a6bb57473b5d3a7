/*
 * Asks the player to pick a one-card or three-card game, wiring both the card picture and the
 * button of each option. A click on either three-card view reports index 1 and every other id
 * reports 0.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class NewChallengeGameDialog extends BaseDialog {
    public NewChallengeGameDialog(Context context, DlgBtnClickListener listener) {
        super(context);

        setListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_new_challenge_game);

        findViewById(R.id.part_one_card).setOnClickListener(this);
        findViewById(R.id.part_three_card).setOnClickListener(this);
        findViewById(R.id.new_challenge_dlg_btn_one).setOnClickListener(this);
        findViewById(R.id.new_challenge_dlg_btn_three).setOnClickListener(this);

        ClickSoundUtil.bindClickSound(findViewById(R.id.part_one_card));
        ClickSoundUtil.bindClickSound(findViewById(R.id.part_three_card));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_challenge_dlg_btn_one));
        ClickSoundUtil.bindClickSound(findViewById(R.id.new_challenge_dlg_btn_three));
    }

    @Override
    public void onClick(int viewId) {
        // Stays 0 for the one-card views, because only the three-card ids change it.
        int index = 0;
        switch (viewId)
        {
            case R.id.part_three_card:
            case R.id.new_challenge_dlg_btn_three:
                index = 1;
                break;
        }

        click(index);
    }
}
