/*
 * Three-button exit dialog for a challenge that turns the pressed button into a code for its own
 * ButtonClickListener: 0 for quit challenge or any unmatched id, 1 for exit app and 2 for cancel.
 * BaseDialog dismisses the dialog before the code is sent.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class ChallengeExitDialog extends BaseDialog {
	public interface ButtonClickListener {
		void onClick(int id);
	}
	
	/**
	 * Separate from the DlgBtnClickListener held by BaseDialog; onClick(int) reports only to this
	 * one and skips the call when it is null.
	 */
	private ButtonClickListener listener = null;
	
	public ChallengeExitDialog(Context context, ButtonClickListener listener) {
		super(context);
		
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_challenge_exit);

		findViewById(R.id.challenge_exit_btn_quit_challenge).setOnClickListener(this);
		findViewById(R.id.challenge_exit_btn_exit_app).setOnClickListener(this);
		findViewById(R.id.challenge_exit_btn_cancel).setOnClickListener(this);

        ClickSoundUtil.bindClickSound(findViewById(R.id.challenge_exit_btn_quit_challenge));
        ClickSoundUtil.bindClickSound(findViewById(R.id.challenge_exit_btn_exit_app));
        ClickSoundUtil.bindClickSound(findViewById(R.id.challenge_exit_btn_cancel));
	}
	
	@Override
	public void onClick(int id) {
		// The default of 0 covers the quit-challenge button and any other id.
		int result = 0;
		switch (id) {
			case R.id.challenge_exit_btn_exit_app:
				result = 1;
				break;
			case R.id.challenge_exit_btn_cancel:
				result = 2;
				break;
		}

		if (listener != null) {
			listener.onClick(result);
		}
	}
}
