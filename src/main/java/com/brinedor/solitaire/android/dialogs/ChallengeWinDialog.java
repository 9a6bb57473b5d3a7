/*
 * Non-cancelable result dialog for a won challenge, built on BaseNoBannerDialog, so it runs full
 * screen with no banner. It reads the current and best score, time and moves from the Bundle given
 * at construction and shows each value after its label while a background light image spins.
 * Buttons report codes through click(int) to the listener set with setListener: 0 share, 1 close,
 * 2 replay, 3 rank. Share and rank leave the dialog open; close and replay dismiss it first.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class ChallengeWinDialog extends BaseNoBannerDialog {
	/**
	 * Read once in onCreate with the keys score, moves, best_score and best_moves as ints and time
	 * and best_time as strings. A missing int key reads as 0 and a missing string appears as
	 * "null".
	 */
	private Bundle data = null;
	
	public ChallengeWinDialog(Context context, Bundle data) {
		super(context);
		
		this.data = data;
		
		// Back and outside taps cannot close it, so only its buttons end it.
		setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_challenge_win);
		
		ImageView bg_light = (ImageView)findViewById(R.id.win_dlg_bg_light);
		TextView curScoreTextView = (TextView)findViewById(R.id.win_dlg_text_cur_score);
		TextView curTimeTextView = (TextView)findViewById(R.id.win_dlg_text_cur_time);
		TextView curMoveTextView = (TextView)findViewById(R.id.win_dlg_text_cur_move);
		TextView bestScoreTextView = (TextView)findViewById(R.id.win_dlg_text_best_score);
		TextView bestTimeTextView = (TextView)findViewById(R.id.win_dlg_text_best_time);
		TextView bestMoveTextView = (TextView)findViewById(R.id.win_dlg_text_best_move);

        View btnShare = findViewById(R.id.win_dlg_btn_share);
        View btnClose = findViewById(R.id.win_dlg_btn_close);
        View btnReplay = findViewById(R.id.win_dlg_btn_replay);
        View btnRank = findViewById(R.id.win_dlg_btn_rank);
		
        btnShare.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnReplay.setOnClickListener(this);
        btnRank.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(btnShare);
        ClickSoundUtil.bindClickSound(btnClose);
        ClickSoundUtil.bindClickSound(btnReplay);
        ClickSoundUtil.bindClickSound(btnRank);
        
        // Spins a full turn about the image's centre every 3000 ms. setRepeatCount(100) adds 100
        // repeats to the first run, giving 101 turns of about 303 seconds in all.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(100);
        
        bg_light.startAnimation(rotateAnimation);
        
        int curScore = data.getInt("score");
        int curMove = data.getInt("moves");
        String curTime = data.getString("time");
        int bestScore = data.getInt("best_score");
        int bestMove = data.getInt("best_moves");
        String bestTime = data.getString("best_time");

        // Each label is joined to its value by plain string concatenation, so a score of 120 shows
        // as the grade_score text followed directly by 120.
        String szScore = getContext().getString(R.string.grade_score);
        curScoreTextView.setText(szScore + curScore);
        curTimeTextView.setText(getContext().getString(R.string.grade_time) + curTime);
        curMoveTextView.setText(getContext().getString(R.string.grade_move) + curMove);
        bestScoreTextView.setText(szScore + bestScore);
        bestTimeTextView.setText(getContext().getString(R.string.grade_time) + bestTime);
        bestMoveTextView.setText(getContext().getString(R.string.grade_move) + bestMove);
	}
	
	@Override
	public void onClick(int id) {
		switch (id) {
			case R.id.win_dlg_btn_share:
				click(0);
				break;
			case R.id.win_dlg_btn_close:
				click(1);
				break;
			case R.id.win_dlg_btn_replay:
				click(2);
				break;
            case R.id.win_dlg_btn_rank:
                click(3);
                break;
		}
	}
	
	@Override
	protected boolean isKeepShowAfterClick(int id) {
		switch (id) {
			case R.id.win_dlg_btn_share:
            case R.id.win_dlg_btn_rank:
				return true;
		}
		
		return super.isKeepShowAfterClick(id);
	}
}
