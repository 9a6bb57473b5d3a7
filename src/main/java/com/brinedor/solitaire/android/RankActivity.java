/*
 * Shows the daily challenge leaderboard for one date. On creation it reads the player's own best
 * records for that date from the local challenge store and fills the header, then asks the server
 * for the ranking board and the player's defeat percentage. A successful reply becomes six row
 * lists: one per tab (top score, first play, fewest moves) and per deck mode (one or three cards).
 * The network callback passes control to a main-thread handler by message, and that handler does
 * all list and status-bar updates. It picks the list matching the checked tab and mode buttons,
 * gives it to the inner adapter and refreshes the player's own rank. Taps, swipes and the refresh
 * button all go through one click method and the same message path, while the shared flags
 * isLoading and isLoadingFail decide whether a message is ignored and which note is shown.
 */
package com.brinedor.solitaire.android;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.NetFaultDialog;
import com.brinedor.solitaire.android.dialogs.RenameDialog;
import com.brinedor.solitaire.android.views.SharePopupWindow;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.LaunchLogger;
import unnamed.ChallengeResult;
import unnamed.ScoreBoard;
import unnamed.RankEntry;
import unnamed.UserPrefs;
import unnamed.SolitaireApi;

public class RankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Event category string passed to every analytics call made from this page.
     */
    private static final String PageName = "Daily Challenge Rank Page";

    private RecyclerView recyclerView;
    private rankAdapter rankAdapter;
    /**
     * List currently on screen; the handler reassigns it to one of the six lists below before
     * giving it to the adapter.
     */
    private List<rankModel> rankList = Collections.emptyList();
    /**
     * The six per-tab, per-mode lists start as immutable empty lists, so a tab or mode switch
     * before any server reply sees size zero instead of null and shows the empty note; a
     * successful reply replaces all six together.
     */
    private List<rankModel> topScoreList = Collections.emptyList();
    private List<rankModel> firstPlayList = Collections.emptyList();
    private List<rankModel> fewestMoveList = Collections.emptyList();
    private List<rankModel> topScoreList3cards = Collections.emptyList();
    private List<rankModel> firstPlayList3cards = Collections.emptyList();
    private List<rankModel> fewestMoveList3cards = Collections.emptyList();


    /**
     * Percentage of players beaten, passed in by the caller; -1, the default when the extra is
     * absent, makes setDefeatRateText fetch it from the server instead.
     */
    private int defeatRate;
    /**
     * Current user's id, sent with the defeat and rename requests and compared with each row's uid
     * to highlight the player's own entry.
     */
    private String userID = "";
    private TextView defeatRateTv;
    private ImageView shareImgBtn;
    private ImageView cancelImgBtn;
    private Button replayBtn;
    private Button confirmBtn;
    private RadioButton topScoreBtn;
    private RadioButton firstPlayBtn;
    private RadioButton beeLineBtn;
    /**
     * Challenge day whose ranking is shown; falls back to today when the intent carries no
     * parseable date.
     */
    private Date rankingDate = null;

    private SharePopupWindow sharePopupWindow;
    private Button refreshBtn;
    private ProgressBar loadingProgressBar;
    private TextView moveHeader;
    private TextView mScorePrefixTv;
    private TextView mScoreTv;
    private TextView mTimePrefixTv;
    private TextView mTimeTv;
    private TextView myRankTextView;
    /**
     * Personal record values for the header; they stay 0 when no local record exists, which shows
     * as "0" and "00:00".
     */
    private int topScore;
    private int shortestMove;
    private int shortestTime;
    private int scoreForFirst;
    private int timeForFirst;
    private View loadingBar;
    private TextView noteTv;
    /**
     * True from the start of requestRankList until a callback reports an outcome; while it is set,
     * LocalHandler drops every message.
     */
    private boolean isLoading = false;

    private Handler handler;
    /**
     * Message codes posted to LocalHandler; only their being distinct matters, not their order.
     */
    private static final int MSG_LOAD_OVER = 0;
    private static final int MSG_LOAD_FAIL = 1;
    private static final int MSG_CHANGE_TYPE = 3;
    private static final int MSG_LOAD_EMPTY = 2;
    /**
     * Set when the last load failed, from invalid server data or no network, so an empty list
     * after a tab switch shows the failure note instead of the empty note.
     */
    private boolean isLoadingFail = false;

    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener onGestureListener;

    /**
     * Deck mode buttons: with one-card checked the handler picks the one-card lists and ranks,
     * otherwise the three-card ones.
     */
    private RadioButton radioBtnOneCard = null;
    private RadioButton radioBtnThreeCard = null;

    /**
     * Last successful board, kept for the player's own rank numbers; while it is null the rank
     * line shows "--".
     */
    private ScoreBoard netRankResult = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        LaunchLogger.log("rank activity onCreate start");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rank);

        // Read before setDefeatRateText and the adapter need it, since both send or compare this
        // id.
        userID = GameApplication.userID;

        Intent intent = getIntent();
        String taskDate = intent.getStringExtra("rankDate");
        if (!TextUtils.isEmpty(taskDate)){
            // parseDate may return null on text it cannot read; the null check below handles that
            // as well as a missing extra.
            rankingDate = ChallengeManager.parseDate(taskDate);
        }
        if (rankingDate == null) {
            rankingDate = new Date();
        }

        defeatRate = intent.getIntExtra("DefeatRate", -1);

        recyclerView = (RecyclerView) findViewById(R.id.jy_rank_recycleView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // A fresh list is given to the adapter at once so getItemCount has a list before any data
        // arrives.
        rankList = new ArrayList<>();
        rankAdapter = new rankAdapter();
        rankAdapter.setList(rankList);
        recyclerView.setAdapter(rankAdapter);

        loadingBar = findViewById(R.id.jy_rank_loading_bar);

        // Created on the main thread, so its messages run on the main looper; that lets background
        // network callbacks update views by posting messages.
        handler = new LocalHandler();

        // Order matters: record values must be loaded before changeRankListType(0) writes them
        // into the header, and initView must find the views before that call touches them.
        initRecordInfo();
        initView();
        changeRankListType(0);

        // Without network the page only shows a dialog whose button closes the activity with a
        // zoom-out animation; no ranking request is made.
        if (!SolitaireApi.isNetworkAvailable(this)) {
            NetFaultDialog dlg = new NetFaultDialog(this, R.string.know, R.string.tip_rank_no_net);
            dlg.setListener(new DlgBtnClickListener() {
                @Override
                public void onClick(int buttonId) {
                    RankActivity.this.finish();
                    RankActivity.this.overridePendingTransition(0, R.anim.activity_zoomout);
                }
            });
            dlg.show();
        } else {
            requestRankList();
            LaunchLogger.log("rank activity onCreate end");
        }
    }

    private void initRecordInfo() {
        // The fastest local record supplies the top-score tab's score and time and the fewest-move
        // tab's move count; the earliest record supplies the first-play tab's score and time.
        ChallengeResult shortTimeRecord = ChallengeManager.getInstance(GameApplication.getInstance()).getFastestRecordOn(rankingDate);
        if (shortTimeRecord != null) {
            topScore = shortTimeRecord.getScore();
            shortestMove = shortTimeRecord.getMoves();
            shortestTime = shortTimeRecord.getTime();
        }

        ChallengeResult earliestRecord = ChallengeManager.getInstance(GameApplication.getInstance()).getEarliestRecordOn(rankingDate);
        if (earliestRecord != null) {
            scoreForFirst = earliestRecord.getScore();
            timeForFirst = earliestRecord.getTime();
        }
    }

    private void initView() {
        cancelImgBtn = (ImageView) findViewById(R.id.jy_rank_exit_ImgV);
        shareImgBtn = (ImageView) findViewById(R.id.jy_rank_share_ImgV);
        topScoreBtn = (RadioButton) findViewById(R.id.jy_rank_topscore_btn);
        firstPlayBtn = (RadioButton) findViewById(R.id.jy_rank_firstplay_btn);
        beeLineBtn = (RadioButton) findViewById(R.id.jy_rank_beeline_btn);
        replayBtn = (Button) findViewById(R.id.jy_rank_replay_btn);
        confirmBtn = (Button) findViewById(R.id.jy_rank_confirm_btn);
        myRankTextView = (TextView) findViewById(R.id.rank_text_my_rank);
        mScoreTv = (TextView) findViewById(R.id.jy_rank_mscore_Tv);
        mTimeTv = (TextView) findViewById(R.id.jy_rank_mtime_Tv);
        defeatRateTv = (TextView) findViewById(R.id.jy_rank_defeatrate_Tv);
        noteTv = (TextView) findViewById(R.id.jy_rank_note_Tv);
        refreshBtn = (Button) findViewById(R.id.jy_rank_refresh_btn);
        loadingProgressBar = (ProgressBar) findViewById(R.id.jy_rank_loading_progress);
        moveHeader = (TextView) findViewById(R.id.jy_rank_move);
        mScorePrefixTv = (TextView) findViewById(R.id.jy_rank_msocre_prefix_Tv);
        mTimePrefixTv = (TextView) findViewById(R.id.jy_rank_mtime_prefix_Tv);

        radioBtnOneCard = (RadioButton) findViewById(R.id.radio_btn_rank_kind_one_card);
        radioBtnThreeCard = (RadioButton) findViewById(R.id.radio_btn_rank_kind_three_card);

        cancelImgBtn.setOnClickListener(this);
        shareImgBtn.setOnClickListener(this);
        topScoreBtn.setOnClickListener(this);
        firstPlayBtn.setOnClickListener(this);
        beeLineBtn.setOnClickListener(this);
        replayBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        radioBtnOneCard.setOnClickListener(this);
        radioBtnThreeCard.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(cancelImgBtn);
        ClickSoundUtil.bindClickSound(shareImgBtn);
        ClickSoundUtil.bindClickSound(topScoreBtn);
        ClickSoundUtil.bindClickSound(firstPlayBtn);
        ClickSoundUtil.bindClickSound(beeLineBtn);
        ClickSoundUtil.bindClickSound(replayBtn);
        ClickSoundUtil.bindClickSound(confirmBtn);
        ClickSoundUtil.bindClickSound(refreshBtn);
        ClickSoundUtil.bindClickSound(radioBtnOneCard);
        ClickSoundUtil.bindClickSound(radioBtnThreeCard);

        setDefeatRateText();
    }

    /**
     * Builds the grade line with the number and percent sign enlarged and colored. When the rate
     * is negative, "--%" is shown instead of a number.
     */
    private void showChallengeGrade(int _DefeatRate) {
        String text;
        if (_DefeatRate >= 0) {
            text = getString(R.string.challenge_grade, _DefeatRate +"%");
        } else {
            text = getString(R.string.challenge_grade, "--%");
        }

        // Relies on the first '%' in the formatted text being the one after the number. The span
        // start is stepped back by the digit count: 7 gives "7%" and a start one before the '%',
        // 42 steps back one more, 100 steps back three, and "--%" for a negative rate steps back
        // two.
        int precentPos = text.indexOf('%');
        int beginPos = precentPos - 1;
        if (_DefeatRate == 100) {
            beginPos = precentPos - 3;
        } else if (_DefeatRate > 9) {
            beginPos -= 1;
        } else if (_DefeatRate < 0) {
            beginPos -= 1;
        }

        Spannable span = new SpannableStringBuilder(text);
        // Text before the number is 14 and the number with its percent sign is 20; the true flag
        // makes both sizes density-independent pixels.
        span.setSpan(new AbsoluteSizeSpan(14, true), 0, beginPos, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(20, true), beginPos, precentPos+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Color bands: below zero rate_color4, 0 to 30 rate_color1, 31 to 60 rate_color2, above 60
        // rate_color3.
        if (_DefeatRate < 0) {
            span.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.rate_color4)), beginPos, precentPos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (_DefeatRate <= 30) {
            span.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.rate_color1)), beginPos, precentPos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (_DefeatRate <= 60) {
            span.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.rate_color2)), beginPos, precentPos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            span.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.rate_color3)), beginPos, precentPos + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        span.setSpan(new AbsoluteSizeSpan(14, true), precentPos + 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        defeatRateTv.setText(span);
    }

    /**
     * When no rate was passed in, asks the server for this date's rate; both callbacks switch to
     * the UI thread before touching the view, and an invalid-date reply shows "--%" by passing -1.
     */
    private void setDefeatRateText() {
        if (defeatRate < 0) {
            int taskDate = ChallengeManager.toDateKey(rankingDate);
            SolitaireApi.getInstance().requestDefeat(userID, taskDate, new SolitaireApi.DefeatCallback() {
                @Override
                public void NetDefeatResponse(double defeat) {
                    // The cast drops the fraction, so a server value of 73.9 becomes 73.
                    defeatRate = (int)defeat;
                    RankActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showChallengeGrade(defeatRate);
                        }
                    });
                }

                @Override
                public void NetDefeatDateInValid() {
                    RankActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showChallengeGrade(-1);
                        }
                    });
                }
            });
        } else {
            showChallengeGrade(defeatRate);
        }
    }

    /**
     * Closes the share popup first, then routes by the tapped item: three entries open a specific
     * app package through openThirdShareApp, the last uses openDefaultShareActivity, all with the
     * same title and text.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sharePopupWindow.dismiss();
            String content = getString(R.string.rankshare) + " https://play.google.com/store/apps/details?id=com.brinedor.solitaire";
            switch (v.getId()) {
                case R.id.jy_sharepopup_facebook:
                    openThirdShareApp("com.facebook.katana", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_message:
                    openThirdShareApp("com.facebook.orca", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_twitter:
                    openThirdShareApp("com.twitter.android", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_more:
                    openDefaultShareActivity(getString(R.string.app_name), content);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start: while the stored user name is empty the rename dialog appears, so
        // the player is asked again until a name is saved.
        String name = UserPrefs.getInstance(GameApplication.getInstance()).getUserName();
        if (name.equals("")) {
            RenameDialog dialog = new RenameDialog(this, new RenameDialog.RenameDlListener() {
                @Override
                public void confirm(final String name) {
                    // Sends the new name to the server and stores it locally at once, without
                    // waiting for the server result; cancelling leaves the name empty.
                    rename(userID, name);
                    UserPrefs.getInstance(GameApplication.getInstance()).setUserName(name);
                    EventLogUtil.logEvent(PageName, "Upload New Name:", name);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Applies the current orientation each time the page comes back to the foreground.
        Configuration config = getResources().getConfiguration();
        onOrientationChanged(config.orientation);
    }

    /**
     * Reports the outcome only by setting the two flags and posting one message; all view changes
     * happen in LocalHandler.
     */
    private void requestRankList() {
        // Set before the request so messages posted by tab switches while waiting are dropped; the
        // success callback then picks the list for whatever is checked.
        isLoading = true;
        if (SolitaireApi.isNetworkAvailable(GameApplication.getInstance())) {
            int date = ChallengeManager.toDateKey(rankingDate);
            SolitaireApi.getInstance().requestRanking(date, new SolitaireApi.RankingCallback() {
                @Override
                public void NetDataResponse(ScoreBoard result) {
                    // Kept for updateMyRank, which reads the player's own rank for each tab and
                    // mode from it.
                    netRankResult = result;

                    // 1 card model
                    topScoreList = netRecordListToRankModelList(result.getHighestScoreList(), true);
                    firstPlayList = netRecordListToRankModelList(result.getFirstGameList(), true);
                    fewestMoveList = netRecordListToRankModelList(result.getMinimumMovementList(), false);

                    // 3 card model
                    topScoreList3cards = netRecordListToRankModelList(result.getHighestScoreThreeList(), true);
                    firstPlayList3cards = netRecordListToRankModelList(result.getFirstGameThreeList(), true);
                    fewestMoveList3cards = netRecordListToRankModelList(result.getMinimumMovementThreeList(), false);

                    // The list of the selected tab, in the selected deck mode.
                    if (topScoreBtn.isChecked()) {
                        rankList = radioBtnOneCard.isChecked() ? topScoreList : topScoreList3cards;
                    } else if (firstPlayBtn.isChecked()) {
                        rankList = radioBtnOneCard.isChecked() ? firstPlayList : firstPlayList3cards;
                    } else if (beeLineBtn.isChecked()) {
                        rankList = radioBtnOneCard.isChecked() ? fewestMoveList : fewestMoveList3cards;
                    }

                    // Flags are cleared before the message is sent, because the handler discards
                    // anything that arrives while isLoading is true.
                    isLoading = false;
                    isLoadingFail = false;
                    handler.sendEmptyMessage(MSG_LOAD_OVER);
                }

                @Override
                public void NetDataInValid() {
                    isLoading = false;
                    isLoadingFail = true;
                    handler.sendEmptyMessage(MSG_LOAD_FAIL);
                }

                @Override
                public void NetDataEmpty() {
                    isLoading = false;
                    isLoadingFail = false;
                    handler.sendEmptyMessage(MSG_LOAD_EMPTY);
                }
            });
        } else {
            // With no network the load fails at once, so refresh is offered again.
            isLoading = false;
            isLoadingFail = true;
            handler.sendEmptyMessage(MSG_LOAD_FAIL);
        }
    }

    /**
     * Converts server entries to rows in server order; the rank is the 1-based position, so the
     * third entry gets "3". A null list gives an empty list, which the handler shows with the
     * empty note.
     */
    private List<rankModel> netRecordListToRankModelList(List<RankEntry> recordList, boolean isScore) {
        List<rankModel> result = new ArrayList<>();
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); ++i) {
                RankEntry entry = recordList.get(i);
                String uid = entry.uid;
                String rank = ""+ (i + 1);
                String name = entry.name;
                String score;
                if (isScore) {
                    score = entry.score;
                } else {
                    score = entry.move;
                }
                rankModel model = new rankModel(uid, rank, name, score);
                result.add(model);
            }
        }
        return result;
    }

    @Override
    protected void openThirdShareApp(String packageName, String title, String content) {
        super.openThirdShareApp(packageName, title, content);
        EventLogUtil.logEvent("Daily--Share", "Daily Challenge Rank Pageto" + getAppName(packageName), "");
        EventLogUtil.logEvent(PageName, "Share Page Opened", "");
    }

    @Override
    protected void openDefaultShareActivity(String title, String content) {
        super.openDefaultShareActivity(title, content);
        EventLogUtil.logEvent(PageName, "Share Page Opened", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jy_rank_topscore_btn:
                // changeRankListType swaps the header labels and the player's own record line; the
                // message then swaps the list and rank in the handler, so a tab change needs both
                // steps.
                changeRankListType(0);
                handler.sendEmptyMessage(MSG_CHANGE_TYPE);
                EventLogUtil.logEvent(PageName, "TopScore List Opened", "");
                break;
            case R.id.jy_rank_firstplay_btn:
                changeRankListType(1);
                handler.sendEmptyMessage(MSG_CHANGE_TYPE);
                EventLogUtil.logEvent(PageName, "FirstPlay List Opened", "");
                break;
            case R.id.jy_rank_beeline_btn:
                changeRankListType(2);
                handler.sendEmptyMessage(MSG_CHANGE_TYPE);
                EventLogUtil.logEvent(PageName, "FewestMove List Opened", "");
                break;
            case R.id.radio_btn_rank_kind_one_card:
                // Deck mode does not change the personal record line, so only the list and rank
                // are swapped through the handler.
                handler.sendEmptyMessage(MSG_CHANGE_TYPE);
                break;
            case R.id.radio_btn_rank_kind_three_card:
                handler.sendEmptyMessage(MSG_CHANGE_TYPE);
                break;
            case R.id.jy_rank_refresh_btn:
                // The request starts before the spinner is shown; with no network a failure
                // message is queued and handled after this click returns, so the refresh button
                // and note reappear over the spinner.
                requestRankList();
                loadingProgressBar.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.GONE);
                noteTv.setVisibility(View.GONE);
                break;
            case R.id.jy_rank_replay_btn:
                EventLogUtil.logEvent(PageName, "Replay event", "");
                Intent intent= new Intent();
                // Returns result code 12 with the challenge date under "taskDate" to the caller,
                // then leaves through the normal back path.
                intent.putExtra("taskDate", ChallengeManager.formatDate(rankingDate));
                setResult(12, intent);
                onBackPressed();
                break;
            case R.id.jy_rank_confirm_btn:
                EventLogUtil.logEvent(PageName, "Sure event", "");
                onBackPressed();
                break;
            case R.id.jy_rank_exit_ImgV:
                onBackPressed();
                break;
            case R.id.jy_rank_share_ImgV:
                // A new popup is made for each share tap and anchored at the bottom center of the
                // root view; the field keeps the latest one so itemsOnClick and
                // onConfigurationChanged can close it.
                sharePopupWindow = new SharePopupWindow(RankActivity.this, itemsOnClick);
                sharePopupWindow.showAtLocation((View) findViewById(R.id.jy_rank_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // An open share popup is closed before the new configuration is applied.
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }

        onOrientationChanged(newConfig.orientation);
    }

    private void onOrientationChanged(int newOrientation) {
    }

    /**
     * Index 0 is top score, 1 first play, 2 fewest moves; other values change nothing. The score
     * tabs show the score header plus the player's score and time, while the move tab relabels
     * header and prefix for moves and hides the time fields.
     */
    private void changeRankListType(int typeIndex) {
        if (typeIndex == 0) {
            moveHeader.setText(getString(R.string.score));
            mScorePrefixTv.setText(getString(R.string.mscore) +" ");
            mScoreTv.setText("" + topScore);
            mTimePrefixTv.setVisibility(View.VISIBLE);
            mTimeTv.setVisibility(View.VISIBLE);
            mTimeTv.setText(timeToFormat(shortestTime));
        } else if (typeIndex == 1) {
            moveHeader.setText(getString(R.string.score));
            mScorePrefixTv.setText(getString(R.string.mscore) +" ");
            mScoreTv.setText("" + scoreForFirst);
            mTimePrefixTv.setVisibility(View.VISIBLE);
            mTimeTv.setVisibility(View.VISIBLE);
            mTimeTv.setText(timeToFormat(timeForFirst));
        } else if (typeIndex == 2) {
            moveHeader.setText(getString(R.string.move));
            mScorePrefixTv.setText(getString(R.string.mstep) +" ");
            mScoreTv.setText("" + shortestMove);
            mTimePrefixTv.setVisibility(View.GONE);
            mTimeTv.setVisibility(View.GONE);
        }
    }

    private void rename(String userID, String newName) {
        // The request's outcome is only written to the log; nothing on screen depends on it.
        SolitaireApi.getInstance().renameUser(userID, newName, new SolitaireApi.RenameCallback() {
            @Override
            public void NetRenameResponse(boolean success) {
                Log.i("user rename result is ", ""+success);
            }
        });
    }

    /**
     * Zero gives "00:00"; any other value gives hours, minutes and seconds. For example 3725 gives
     * 5 seconds, 62 minutes mod 60 = 2 and 1 hour, so "01:02:05". Hours are not wrapped, so 90000
     * gives "25:00:00".
     */
    public String timeToFormat(int seconds) {
        String timeFormat = "00:00";
        if (seconds != 0) {
            int second = seconds % 60;
            int minute = (seconds / 60) % 60;
            int hour = seconds / 60 / 60;
            timeFormat = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return timeFormat;
    }

    /**
     * Picks the player's rank from the last board by deck mode and tab; any tab other than top
     * score and first play counts as fewest moves. A rank of 0, or no board yet, shows "--".
     */
    private void updateMyRank() {
        int starterRank = 0; // shown as "--"
        if (radioBtnOneCard.isChecked()) {
            if (topScoreBtn.isChecked()) {
                if (netRankResult != null)
                    starterRank = netRankResult.getHighestScoreRank();
            } else if (firstPlayBtn.isChecked()) {
                if (netRankResult != null)
                    starterRank = netRankResult.getFirstGameRank();

            } else {
                if (netRankResult != null)
                    starterRank = netRankResult.getMinimumMovementRank();
            }
        }else{
            if (topScoreBtn.isChecked()) {
                if (netRankResult != null)
                    starterRank = netRankResult.getHighestScoreThreeRank();
            } else if (firstPlayBtn.isChecked()) {
                if (netRankResult != null)
                    starterRank = netRankResult.getFirstGameThreeRank();

            } else {
                if (netRankResult != null)
                    starterRank = netRankResult.getMinimumMovementThreeRank();
            }
        }

        String rankString = starterRank == 0 ? "--" : (starterRank +"");
        myRankTextView.setText(rankString);
    }

    /**
     * A horizontal fling longer than a third of the display width moves one tab. With a width of
     * 1080 the limit is 360: a rightward swipe of 400 steps fewest moves to first play to top
     * score, a leftward one the other way, and at either end nothing happens. performClick runs
     * onClick, so header and list switch as for a tap, with the click sound played here.
     */
    class LocalGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float x1 = e2.getX() - e1.getX();
            float y1 = e2.getY() - e1.getY();
            int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            int deltaW = width / 3;
            if (x1 > deltaW) {
                if (beeLineBtn.isChecked()) {
                    firstPlayBtn.performClick();
                    ClickSoundUtil.getInstance().playSound(0);
                } else if (firstPlayBtn.isChecked()) {
                    topScoreBtn.performClick();
                    ClickSoundUtil.getInstance().playSound(0);
                }
            } else if (x1 < deltaW * -1) {
                if (topScoreBtn.isChecked()) {
                    firstPlayBtn.performClick();
                    ClickSoundUtil.getInstance().playSound(0);
                } else if (firstPlayBtn.isChecked()) {
                    beeLineBtn.performClick();
                    ClickSoundUtil.getInstance().playSound(0);
                }
            }
            // Returns false, so the fling is not reported as consumed.
            return false;
        }
    }

    class LocalHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving while a load is in flight are dropped, tab switches included; the
            // load callback then picks the list for the checked tab itself.
            if (isLoading) return;
            if (msg.what == MSG_LOAD_OVER) {
                // A successful reply can still hold no rows for the checked tab; the bar then
                // stays up with the empty note.
                if (rankList.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText(getString(R.string.emptynote));
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
                // The adapter only sees rankList after this call, since reassigning the field does
                // not change the adapter's own reference.
                rankAdapter.setList(rankList);
                rankAdapter.notifyDataSetChanged();
                updateMyRank();
            } else if (msg.what == MSG_LOAD_FAIL) {
                // Shows the invalid-data note together with the refresh button, which starts a new
                // request.
                loadingBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                noteTv.setVisibility(View.VISIBLE);
                noteTv.setText( getString(R.string.invaliddatanote));
                refreshBtn.setVisibility(View.VISIBLE);
            } else if (msg.what == MSG_LOAD_EMPTY) {
                // The server reported an empty board; the empty note is shown with no refresh
                // button and the lists keep their previous content.
                loadingBar.setVisibility(View.VISIBLE);
                loadingProgressBar.setVisibility(View.GONE);
                noteTv.setVisibility(View.VISIBLE);
                noteTv.setText(getString(R.string.emptynote));
            } else if (msg.what == MSG_CHANGE_TYPE) {
                // Same tab and mode choice as in the load callback; the last else covers the
                // fewest-moves tab.
                if (radioBtnOneCard.isChecked()) {
                    if (topScoreBtn.isChecked()) {
                        rankList = topScoreList;
                    } else if (firstPlayBtn.isChecked()) {
                        rankList = firstPlayList;
                    } else {
                        rankList = fewestMoveList;
                    }
                } else {
                    if (topScoreBtn.isChecked()) {
                        rankList = topScoreList3cards;
                    } else if (firstPlayBtn.isChecked()) {
                        rankList = firstPlayList3cards;
                    } else {
                        rankList = fewestMoveList3cards;
                    }
                }
                updateMyRank();
                // An empty list shows the bar with a note chosen by isLoadingFail; the spinner is
                // left as it is here.
                if (rankList.size() == 0) {
                    loadingBar.setVisibility(View.VISIBLE);
                    noteTv.setVisibility(View.VISIBLE);
                    if (isLoadingFail) {
                        noteTv.setText(getString(R.string.invaliddatanote));
                    } else {
                        noteTv.setText(getString(R.string.emptynote));
                    }
                } else {
                    noteTv.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                }
                rankAdapter.setList(rankList);
                rankAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One leaderboard row held as display strings; userScore holds either a score or a move count
     * depending on the tab it was built for.
     */
    class rankModel {
        private String uid;
        private String rankNum, userName, userScore;
        public rankModel(String uid, String rankNum, String userName, String userScore) {
            this.uid = uid;
            this.rankNum = rankNum;
            this.userName = userName;
            this.userScore = userScore;
        }
    }

    /**
     * Keeps the row's views, looked up once when the item is inflated.
     */
    class rankHolder extends RecyclerView.ViewHolder {

        /**
         * Set to the adapter position on every bind.
         */
        public int position;
        TextView rankNum;
        TextView name;
        TextView score;
        View rootView;

        public rankHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.jy_rank_item);
            rankNum = (TextView) itemView.findViewById(R.id.jy_rank_item_ranknum);
            name = (TextView) itemView.findViewById(R.id.jy_rank_item_user);
            score = (TextView) itemView.findViewById(R.id.jy_rank_item_score);
        }
    }

    /**
     * Shows whatever list was last passed to setList; the handler calls notifyDataSetChanged after
     * each swap.
     */
    class rankAdapter extends RecyclerView.Adapter {

        private List<rankModel> rankList;

        public rankAdapter() {
        }

        public void setList(List<rankModel> list) {
            // Keeps the reference itself, so the adapter shows exactly the list the handler last
            // chose.
            this.rankList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_item, null);
            return new rankHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            rankHolder rankHolder = (rankHolder)holder;
            rankHolder.position = position;
            rankModel model = rankList.get(position);

            // The player's own row, where uid equals userID, is highlighted and labeled "me"
            // instead of a name; every other row sets its background and colors back, which
            // recycled holders need.
            if (model.uid.equals(userID)) {
                rankHolder.rootView.setBackgroundResource(R.drawable.ca_highlight_bg);
                rankHolder.name.setText("me");
                rankHolder.name.setTextColor(getResources().getColor(R.color.highlightcolor));
                rankHolder.score.setTextColor(getResources().getColor(R.color.highlightcolor));
            } else {
                rankHolder.rootView.setBackgroundResource(R.drawable.ca_bg);
                rankHolder.name.setText(model.userName);
                rankHolder.name.setTextColor(getResources().getColor(R.color.lightgold));
                rankHolder.score.setTextColor(getResources().getColor(R.color.lightgold));
            }
            // Ranks 1 to 3 show a medal drawable with empty text; other ranks clear the background
            // with 0 and show the number, so a recycled top-three holder does not keep its icon.
            if (model.rankNum.equals("1")) {
                rankHolder.rankNum.setBackgroundResource(R.drawable.icon_rank1);
                rankHolder.rankNum.setText("");
            } else if (model.rankNum.equals("2")) {
                rankHolder.rankNum.setBackgroundResource(R.drawable.icon_rank2);
                rankHolder.rankNum.setText("");
            } else if (model.rankNum.equals("3")) {
                rankHolder.rankNum.setBackgroundResource(R.drawable.icon_rank3);
                rankHolder.rankNum.setText("");
            } else {
                rankHolder.rankNum.setBackgroundResource(0);
                rankHolder.rankNum.setText(model.rankNum);
            }
            rankHolder.score.setText(model.userScore);
        }

        @Override
        public int getItemCount() {
            // Counts the list from the last setList call.
            return rankList.size();
        }
    }
}
