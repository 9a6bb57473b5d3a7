package com.brinedor.solitaire.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Base of the app's secondary screens: sharing a text to one app or through the system chooser.
 */
public class BaseActivity extends Activity {

	/** Shares the text to the app with that package; without it the system chooser opens. */
	protected void openThirdShareApp(String packageName, String title, String content) {
		Intent intent = createShareIntent(title, content);
		// Limited to that one app. If it is not installed or does not take text, the start throws
		// and the chooser opens instead.
		intent.setPackage(packageName);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			openDefaultShareActivity(title, content);
		}
	}

	protected void openDefaultShareActivity(String title, String content) {
		// The title serves as both the subject and the chooser's heading.
		startActivity(Intent.createChooser(createShareIntent(title, content), title));
	}

	/** The label of the installed app with that package, else the package name. */
	protected String getAppName(String packageName) {
		PackageManager pm = getPackageManager();
		try {
			return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}

	private Intent createShareIntent(String title, String content) {
		// Plain text, with the title as subject and the content as body.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		return intent;
	}
}
