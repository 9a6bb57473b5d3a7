/*
 * Shows play statistics and lists each recorded game of the mode picked on the tab group. onCreate
 * wires the list, the tabs and the clear button, then draws once. showStatistics rereads every
 * figure and rebuilds the list adapter; it runs again on each tab change and after a confirmed
 * clear. Played, won and the record list come from GameRecordStore, while the streak text reads
 * its two numbers from the game's preferences.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinedor.solitaire.android.dialogs.CommonDialog;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.GameRecord;
import unnamed.GameRecordStore;
import unnamed.PrefsStore;

/**
 * Games played and won, the win rate and streak, and every recorded game of a mode; the records
 * can be cleared.
 */
public class StatisticActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup tab;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic);

        listView = (ListView) findViewById(R.id.statistic_list);
        // The empty view takes the list's place whenever the adapter has no rows, such as before
        // any game is recorded.
        listView.setEmptyView(findViewById(R.id.statistic_empty));
        tab = (RadioGroup) findViewById(R.id.statistic_tab);
        tab.setOnCheckedChangeListener(this);
        findViewById(R.id.statistic_btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClear();
            }
        });
        ClickSoundUtil.bindClickSound(findViewById(R.id.statistic_btn_clear));
        // The tab listener is set before this first draw, so later tab changes redraw through
        // onCheckedChanged.
        showStatistics();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ClickSoundUtil.getInstance().playSound(0);
        // Each tab switch recomputes the totals as well as the list, not only the rows.
        showStatistics();
    }

    private void showStatistics() {
        GameRecordStore store = GameRecordStore.getInstance(this);
        int played = store.getRecordCount();
        // The win rate below uses integer division, so 7 won of 9 played shows 77, and zero played
        // shows 0 rather than dividing by zero.
        int won = store.getWinCount();
        // The game keeps its wins and streak in its "SOLITAIRE" preferences (GameData).
        PrefsStore gamePrefs = AppContext.platform.getPreferences("SOLITAIRE");

        ((TextView) findViewById(R.id.statistic_text_played)).setText(getString(R.string.statistic_played, played));
        ((TextView) findViewById(R.id.statistic_text_won)).setText(getString(R.string.statistic_won, won));
        ((TextView) findViewById(R.id.statistic_text_win_rate)).setText(
                getString(R.string.statistic_win_rate, played > 0 ? won * 100 / played : 0));
        ((TextView) findViewById(R.id.statistic_text_streak)).setText(
                getString(R.string.statistic_streak, gamePrefs.getInteger("STREAK", 0), gamePrefs.getInteger("WINS", 0)));

        // The boolean asks for the Vegas records only when the Vegas tab is the checked button;
        // any other checked id, including none, asks for false.
        List<GameRecord> records = store.getAllRecords(tab.getCheckedRadioButtonId() == R.id.statistic_tab_vegas);
        List<String> rows = new ArrayList<>();
        // A null result leaves rows empty, so the empty view shows instead of failing.
        if (records != null) {
            for (GameRecord record : records) {
                rows.add(getString(record.isWin() ? R.string.record_won : R.string.record_lost)
                        + " " + HighScoreActivity.formatRecord(this, record));
            }
        }
        // A fresh adapter each call replaces the old rows outright.
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.record_item, rows));
    }

    private void confirmClear() {
        new CommonDialog(this, R.string.tip_clear_statistics, R.string.no, R.string.yes, new DlgBtnClickListener() {
            @Override
            public void onClick(int id) {
                // Only button id 1 clears and redraws; any other id just closes the dialog with
                // the history kept.
                if (id == 1) {
                    GameRecordStore.getInstance(StatisticActivity.this).clearHistory();
                    showStatistics();
                }
            }
        }).show();
    }

    public void onBack(View view) {
        // Plays the same click sound as the tabs before closing the screen.
        ClickSoundUtil.getInstance().playSound(0);
        finish();
    }
}
