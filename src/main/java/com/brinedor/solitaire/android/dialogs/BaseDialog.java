/*
 * Abstract banner dialog with the CustomDialog style that acts as click listener for its own
 * buttons. Each click dismisses the dialog unless a subclass keeps it open, then passes the view
 * id to onClick(int). click(int) forwards a status to an optional listener.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.view.View;

import com.brinedor.solitaire.android.R;

public abstract class BaseDialog extends BaseBannerDialog implements View.OnClickListener {
	private DlgBtnClickListener listener = null;
	
	public BaseDialog(Context context) {
		super(context, R.style.CustomDialog);
	}
	
	@Override
	public void onClick(View v) {
		try {
			// Dismissal happens before onClick(int), so subclass handlers run after the dialog has
			// closed; exceptions from either step are printed, not rethrown.
			if (this.isShowing() && !isKeepShowAfterClick(v.getId())) {
				this.dismiss();
			}
			
			onClick(v.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected boolean isKeepShowAfterClick(int id) {
		return false;
	}
	
	public void setListener(DlgBtnClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Does nothing when no listener was set.
	 */
	protected void click(int status) {
		if (listener != null) {
			listener.onClick(status);
		}
	}
	
	abstract public void onClick(int id);
}
