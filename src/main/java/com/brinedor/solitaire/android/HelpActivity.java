/*
 * Shows the activity_help screen and closes it, playing the click sound at index 0, when onBack is
 * called.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The rules of the game, from the help_rules string.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    public void onBack(View view) {
        ClickSoundUtil.getInstance().playSound(0);
        finish();
    }
}
