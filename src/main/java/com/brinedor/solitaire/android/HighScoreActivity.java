/*
 * Lists up to ten won games, standard or Vegas, from the record store for whichever tab is
 * checked. The list is rebuilt with a fresh adapter each time the tab changes.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.GameRecord;
import unnamed.GameRecordStore;

/**
 * The best won games, standard or Vegas, highest score first.
 */
public class HighScoreActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
    private static final int TOP_COUNT = 10;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_score);

        listView = (ListView) findViewById(R.id.high_score_list);
        // When there are no rows, the list shows the high_score_empty view instead.
        listView.setEmptyView(findViewById(R.id.high_score_empty));
        RadioGroup tab = (RadioGroup) findViewById(R.id.high_score_tab);
        tab.setOnCheckedChangeListener(this);
        // The first list follows whichever tab the layout starts checked; any tab other than
        // high_score_tab_vegas counts as standard.
        showRecords(tab.getCheckedRadioButtonId() == R.id.high_score_tab_vegas);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ClickSoundUtil.getInstance().playSound(0);
        showRecords(checkedId == R.id.high_score_tab_vegas);
    }

    private void showRecords(boolean vegas) {
        List<GameRecord> records = GameRecordStore.getInstance(this).getTopWinRecords(vegas, TOP_COUNT);
        List<String> rows = new ArrayList<>();
        // A null result shows as an empty list; rows are numbered from 1 in the order the store
        // returns them.
        if (records != null) {
            for (int i = 0; i < records.size(); i++) {
                rows.add((i + 1) + ". " + formatRecord(this, records.get(i)));
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.record_item, rows));
    }

    /**
     * One game as "score, time, moves, date".
     */
    static String formatRecord(Activity activity, GameRecord record) {
        // The date is formatted with the device's default locale.
        String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date(record.getWhen()));
        // getTime is split into minutes and zero-padded seconds, so 125 gives 2:05.
        String time = String.format("%d:%02d", record.getTime() / 60, record.getTime() % 60);
        return activity.getString(R.string.record_row, record.getScore(), time, record.getMoves(), date);
    }

    public void onBack(View view) {
        ClickSoundUtil.getInstance().playSound(0);
        finish();
    }
}
