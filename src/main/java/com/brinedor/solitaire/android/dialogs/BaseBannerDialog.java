/*
 * Ties the dialog lifecycle to the shared AdManager instance taken from the dialog's context, so
 * every subclass gets banner handling without any code of its own.
 */
package com.brinedor.solitaire.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.AdManager;

/**
 * Dialog that shares banner ads through AdManager: views are set up on create, shown once on
 * show, reloaded on hide or dismiss.
 */
public class BaseBannerDialog extends Dialog {
	
	public BaseBannerDialog(Context context) {
		super(context);
	}
	
	protected BaseBannerDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public BaseBannerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AdManager.getInstance(getContext()).initBannerViews(getContext());
	}
	
	@Override
	public void show() {
		// If super.show() throws, showBannerOnce is skipped; the exception is printed, not
		// rethrown.
		try {
			super.show();

			AdManager.getInstance(getContext()).showBannerOnce();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void hide() {
		// Banners are reloaded before the window goes away, in both hide and dismiss.
		AdManager.getInstance(getContext()).reloadBanners();
		super.hide();
	}
	
	@Override
	public void dismiss() {
		AdManager.getInstance(getContext()).reloadBanners();
		super.dismiss();
	}
}
