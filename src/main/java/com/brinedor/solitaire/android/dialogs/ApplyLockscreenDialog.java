/*
 * Guide dialog that offers to turn on the lock screen. Its apply button saves the setting,
 * registers the lock screen receiver through the application instance and logs an event. Its
 * cancel button only logs an event. BaseDialog's click handling closes the dialog before the
 * button id reaches onClick(int).
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.android.R;

import unnamed.AppSettings;

public class ApplyLockscreenDialog extends BaseDialog {
	
	public ApplyLockscreenDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_apply_lockscreen);
		
		TextView lockDlgTextTipView = (TextView)findViewById(R.id.lock_dlg_text);
		View lockDlgApplyBtn = findViewById(R.id.lock_dlg_btn_apply);
        View lockDlgCancelBtn = findViewById(R.id.lock_dlg_btn_cancel);
        
        lockDlgApplyBtn.setOnClickListener(this);
        lockDlgCancelBtn.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(lockDlgApplyBtn);
        ClickSoundUtil.bindClickSound(lockDlgCancelBtn);
        
        // The tip resource is parsed as HTML, so any markup in the string is rendered rather than
        // shown as text.
        lockDlgTextTipView.setText(Html.fromHtml(getContext().getString(R.string.tip_apply_lock_screen)));
	}
	
	@Override
	public void onClick(int id) {
		switch (id) {
			case R.id.lock_dlg_btn_apply:
				AppSettings.setLockscreen(getContext(), true);
				GameApplication.getInstance().registerLockScreenReceiver();
				EventLogUtil.logEvent("锁屏 --  锁屏引导页apply被点击一次");
				break;
			case R.id.lock_dlg_btn_cancel:
				EventLogUtil.logEvent("锁屏 --  锁屏引导页cancel被点击一次");
				break;
			// Any other id falls through with no setting change and no event.
			default:
				break;
		}
	}
}
