/*
 * Shows the lock screen success layout with the shared CustomDialog style and banner handling from
 * BaseDialog; its onClick(int) does nothing, so it defines no button actions of its own.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;

public class ApplyLockscreenSuccessDialog extends BaseDialog {
	
	public ApplyLockscreenSuccessDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_apply_lockscreen_success);
		
		TextView lockDlgTextTipView = (TextView)findViewById(R.id.lock_dlg_text_tip1);
		TextView lockDlgTextTip2View = (TextView)findViewById(R.id.lock_dlg_text_tip2);
		TextView lockDlgTextTip3View = (TextView)findViewById(R.id.lock_dlg_text_tip3);
	}
	
	@Override
	public void onClick(int id) {
	}
}
