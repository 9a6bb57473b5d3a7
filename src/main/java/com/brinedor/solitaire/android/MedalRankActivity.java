/*
 * Shows ranked players for four achievement tabs, fetched once from the ranking service and then
 * switched locally. onCreate picks the starting tab from the intent, wires the widgets, starts the
 * request and an advertising ID lookup, then clicks the starting tab. The network callback fills
 * one list per tab, points rankList at the checked tab's list and posts a message. Every view
 * change goes through the main-thread handler, which reads the shared rankList, isLoading and
 * isLoadingFail fields. The adapter draws rows from the list it was last given and highlights the
 * row whose uid equals userID.
 */
package com.brinedor.solitaire.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brinedor.solitaire.android.views.SharePopupWindow;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import unnamed.RankEntry;
import unnamed.SolitaireApi;

public class MedalRankActivity extends BaseActivity implements View.OnClickListener {

    private ImageView cancelImgBtn, shareImgBtn;
    private RadioButton medalBtn, diamondBtn, crownBtn, cupBtn;
    private Button okBtn, refreshBtn;
    private View loadingBar;
    private ProgressBar loadingProgressBar;
    private TextView noteTv;
    private RecyclerView recyclerView;
    private medalRankAdapter medalRankAdapter;

    /**
     * Each list starts as an immutable empty list so size checks work before data arrives; a tab
     * list is replaced by a new ArrayList only when the response holds that tab's key.
     */
    private List<medalModel> rankList = Collections.emptyList();
    private List<medalModel> medalList = Collections.emptyList();
    private List<medalModel> diamondList = Collections.emptyList();
    private List<medalModel> crownList = Collections.emptyList();
    private List<medalModel> cupList = Collections.emptyList();
    /**
     * Compared with each row's uid to find the current user's row; it starts as
     * GameApplication.userID and is replaced by the advertising ID once getUserAdID succeeds.
     */
    private String userID = "";

    private Handler handler;
    /**
     * Tab key as text, "1" to "4" for medal, diamond, crown and cup; the same keys index the
     * response dictionary and pick the adapter's icon.
     */
    private String type;
    /**
     * True from the start of requestRankList until its callback or network check finishes; while
     * it is true the handler drops every message, tab switches included.
     */
    private boolean isLoading = false;
    /**
     * Set by the last finished load; a tab switch to an empty list uses it to show the
     * invalid-data note rather than the empty note.
     */
    private boolean isLoadingFail = false;
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener onGestureListener;
    private SharePopupWindow sharePopupWindow;
    /**
     * Last response as received, kept after the per-tab lists are built from it.
     */
    private Hashtable medalDict = null;

    private static final String PageName = "Daily Challenge Medal Page";//添加页面统计:

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medalrank);
        // -1 is the default for a missing extra, so a missing or negative kind opens the medal
        // tab; e.g. 3 gives type "3" and the crown tab. A kind above 4 matches no tab below and no
        // icon in the adapter.
        int achievementKind = getIntent().getIntExtra("achievementKind", -1);
        if (achievementKind < 0) {
            type = "1";
        } else {
            type = achievementKind + "";
        }

        userID = GameApplication.userID;

        recyclerView = findViewById(R.id.jy_medalrank_recycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Replaces the immutable empty list so the adapter starts with a list of its own; the
        // per-tab lists stay empty until data arrives.
        rankList = new ArrayList<MedalRankActivity.medalModel>();
        medalRankAdapter = new medalRankAdapter();
        medalRankAdapter.setList(rankList);
        medalRankAdapter.setListType(type);
        recyclerView.setAdapter(medalRankAdapter);
        loadingBar = findViewById(R.id.jy_medalrank_loading_bar);

        // what: 0 = loaded, 1 = invalid data, 2 = empty, 3 = tab switched; obj = list type
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages posted while a load runs are dropped entirely, so a tab switched then
                // is not redrawn now; the load's callback later takes the checked tab's list
                // itself.
                if (isLoading) return;
                if (msg.what == 0) {
                    // A successful response can still hold no rows for the checked tab; the empty
                    // note is then shown, but unlike message 1 no refresh button.
                    if (rankList.size() == 0) {
                        loadingBar.setVisibility(View.VISIBLE);
                        loadingProgressBar.setVisibility(View.GONE);
                        noteTv.setVisibility(View.VISIBLE);
                        noteTv.setText(getString(R.string.emptynote));
                    } else {
                        loadingProgressBar.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                    }
                }
                if (msg.what == 1) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText(getString(R.string.invaliddatanote));
                    // Only this case offers refresh; the refresh click hides the button and note
                    // again and shows the progress bar.
                    refreshBtn.setVisibility(View.VISIBLE);
                }
                if (msg.what == 2) {
                    loadingBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.GONE);
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText(getString(R.string.emptynote));
                }
                // A tab switch leaves the progress bar and refresh button as they are and only
                // chooses between the list and a note.
                if (msg.what == 3) {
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
                }
                // rankList may now be a different list object, so the adapter is given it again
                // before redrawing.
                medalRankAdapter.setList(rankList);
                // Only messages carrying a tab key change the icon type; messages 1 and 2 carry
                // none, so the adapter keeps its previous type.
                if (msg.obj != null && msg.obj.equals("1")) {
                    medalRankAdapter.setListType("1");
                }
                if (msg.obj != null && msg.obj.equals("2")) {
                    medalRankAdapter.setListType("2");
                }
                if (msg.obj != null && msg.obj.equals("3")) {
                    medalRankAdapter.setListType("3");
                }
                if (msg.obj != null && msg.obj.equals("4")) {
                    medalRankAdapter.setListType("4");
                }

                medalRankAdapter.notifyDataSetChanged();
            }
        };


        // widgetSetUp must run before the request and the tab click below, because the response
        // callback reads the tab buttons and the handler uses the note, progress bar and refresh
        // button.
        widgetSetUp();
        requestRankList();
        getUserAdID();

        // performClick on an unchecked RadioButton checks it and runs onClick, which posts message
        // 3; the isChecked guard avoids a second post when the layout already checks that tab.
        switch (type) {
            case "1":
                if (!medalBtn.isChecked()) medalBtn.performClick();
                break;
            case "2":
                if (!diamondBtn.isChecked()) diamondBtn.performClick();
                break;
            case "3":
                if (!crownBtn.isChecked()) crownBtn.performClick();
                break;
            case "4":
                if (!cupBtn.isChecked()) cupBtn.performClick();
                break;
        }
    }

    private void requestRankList() {
        // Set before the network check; with no network the load fails at once, as a request
        // that gets invalid data does, so the handler takes messages again and offers refresh.
        isLoading = true;
        if (SolitaireApi.isNetworkAvailable(GameApplication.getInstance())) {
            SolitaireApi.getInstance().requestMedals(new SolitaireApi.MedalCallback() {
                @Override
                public void NetMedalResponse(Dictionary medalDict) {
                    // The cast requires the callback to pass a Hashtable; each key "1" to "4" is
                    // expected to map to an ArrayList of RankEntry in display order.
                    MedalRankActivity.this.medalDict = (Hashtable) medalDict;
                    // A missing key leaves that tab's list as it was: empty on the first load, or
                    // the previous data after a refresh.
                    if (MedalRankActivity.this.medalDict.containsKey("1")) {
                        List<RankEntry> data_array = (ArrayList<RankEntry>) MedalRankActivity.this.medalDict.get("1");
                        medalList = new ArrayList<MedalRankActivity.medalModel>();
                        for (int i = 0; i < data_array.size(); i++) {
                            RankEntry info = data_array.get(i);
                            // The rank is the 1-based position in the server order, so index 0
                            // becomes "1". Time and reward are passed in swapped order compared
                            // with the constructor's parameter names: score goes into time and time
                            // into reward.
                            medalModel model = new medalModel(info.uid, (i + 1) + "", info.name, info.score, info.time);
                            medalList.add(model);
                        }
                    }
                    if (MedalRankActivity.this.medalDict.containsKey("2")) {
                        List<RankEntry> data_array = (ArrayList<RankEntry>) MedalRankActivity.this.medalDict.get("2");
                        diamondList = new ArrayList<MedalRankActivity.medalModel>();
                        for (int i = 0; i < data_array.size(); i++) {
                            RankEntry info = data_array.get(i);
                            medalModel model = new medalModel(info.uid, (i + 1) + "", info.name, info.score, info.time);
                            diamondList.add(model);
                        }
                    }
                    if (MedalRankActivity.this.medalDict.containsKey("3")) {
                        List<RankEntry> data_array = (ArrayList<RankEntry>) MedalRankActivity.this.medalDict.get("3");
                        crownList = new ArrayList<MedalRankActivity.medalModel>();
                        for (int i = 0; i < data_array.size(); i++) {
                            RankEntry info = data_array.get(i);
                            medalModel model = new medalModel(info.uid, (i + 1) + "", info.name, info.score, info.time);
                            crownList.add(model);
                        }
                    }
                    if (MedalRankActivity.this.medalDict.containsKey("4")) {
                        List<RankEntry> data_array = (ArrayList<RankEntry>) MedalRankActivity.this.medalDict.get("4");
                        cupList = new ArrayList<MedalRankActivity.medalModel>();
                        for (int i = 0; i < data_array.size(); i++) {
                            RankEntry info = data_array.get(i);
                            medalModel model = new medalModel(info.uid, (i + 1) + "", info.name, info.score, info.time);
                            cupList.add(model);
                        }
                    }
                    // Checks run in tab order and the last checked button wins; if none is
                    // checked, rankList stays as it was and the type stays "1".
                    String type = "1";
                    if (medalBtn.isChecked()) {
                        rankList = medalList;
                        type = "1";
                    }
                    if (diamondBtn.isChecked()) {
                        rankList = diamondList;
                        type = "2";
                    }
                    if (crownBtn.isChecked()) {
                        rankList = crownList;
                        type = "3";
                    }
                    if (cupBtn.isChecked()) {
                        rankList = cupList;
                        type = "4";
                    }
                    // Cleared before posting so the handler, which ignores messages while
                    // isLoading is set, accepts this one.
                    isLoading = false;
                    isLoadingFail = false;
                    handler.obtainMessage(0, type).sendToTarget();
                }

                @Override
                public void NetMedalInValid() {
                    // Marks the failure so later tab switches to an empty list show the
                    // invalid-data note.
                    isLoading = false;
                    isLoadingFail = true;
                    handler.obtainMessage(1).sendToTarget();
                }

                public void NetMedalEmpty() {
                    isLoading = false;
                    isLoadingFail = false;
                    handler.obtainMessage(2).sendToTarget();
                }
            });

        } else {
            isLoading = false;
            isLoadingFail = true;
            handler.obtainMessage(1).sendToTarget();
        }

    }

    /**
     * Finds the header, tab, action and status widgets, routes every click to onClick and binds a
     * click sound to each.
     */
    private void widgetSetUp() {
        cancelImgBtn = (ImageView) findViewById(R.id.jy_medalrank_exit_ImgV);
        shareImgBtn = (ImageView) findViewById(R.id.jy_medalrank_share_ImgV);
        medalBtn = findViewById(R.id.jy_medalrank_medal_btn);
        diamondBtn = findViewById(R.id.jy_medalrank_diamond_btn);
        crownBtn = findViewById(R.id.jy_medalrank_crown_btn);
        cupBtn = findViewById(R.id.jy_medalrank_cup_btn);
        okBtn = findViewById(R.id.jy_medalrank_ok_btn);
        noteTv = findViewById(R.id.jy_medalrank_note_Tv);
        refreshBtn = findViewById(R.id.jy_medalrank_refresh_btn);
        loadingProgressBar = findViewById(R.id.jy_medalrank_loading_progress);

        cancelImgBtn.setOnClickListener(this);
        shareImgBtn.setOnClickListener(this);
        medalBtn.setOnClickListener(this);
        diamondBtn.setOnClickListener(this);
        crownBtn.setOnClickListener(this);
        cupBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(cancelImgBtn);
        ClickSoundUtil.bindClickSound(shareImgBtn);
        ClickSoundUtil.bindClickSound(medalBtn);
        ClickSoundUtil.bindClickSound(diamondBtn);
        ClickSoundUtil.bindClickSound(crownBtn);
        ClickSoundUtil.bindClickSound(cupBtn);
        ClickSoundUtil.bindClickSound(okBtn);
        ClickSoundUtil.bindClickSound(refreshBtn);
    }

    // ThirdShareApp
    @Override
    protected void openThirdShareApp(String packageName, String title, String content) {
        // The base class opens the share first; then the share target is logged under the name
        // getAppName gives for the package, followed by a page-level share event.
        super.openThirdShareApp(packageName, title, content);
        EventLogUtil.logEvent("Daily--Share", "Daily Challenge Medal Pageto" + getAppName(packageName), "");
        EventLogUtil.logEvent(PageName, "Share Page Opened", "");
    }

    // ThirdShare more
    @Override
    protected void openDefaultShareActivity(String title, String content) {
        // Logs only the page-level share event, since no single target app is chosen on this path.
        super.openDefaultShareActivity(title, content);
        EventLogUtil.logEvent(PageName, "Share Page Opened", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        onOrientationChanged(getResources().getConfiguration().orientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // An open share popup is closed on any configuration change; the user reopens it from the
        // share icon.
        if (null!=sharePopupWindow&&sharePopupWindow.isShowing()){
            sharePopupWindow.dismiss();
        }
        onOrientationChanged(newConfig.orientation);
    }

    private void onOrientationChanged(int ori) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jy_medalrank_medal_btn:
                rankList = medalList;
                // Falls back to a fresh empty list so the handler's size check and the adapter get
                // a non-null list.
                if (rankList == null) rankList = new ArrayList<>();
                // The tab key goes in obj so the handler also switches the adapter's icon; the
                // event is logged even when the message is dropped during a load.
                handler.obtainMessage(3, "1").sendToTarget();
                EventLogUtil.logEvent(PageName, "Medal List Opened", "");
                break;
            case R.id.jy_medalrank_diamond_btn:
                rankList = diamondList;
                if (rankList == null) rankList = new ArrayList<>();
                handler.obtainMessage(3, "2").sendToTarget();
                EventLogUtil.logEvent(PageName, "Diamond List Opened", "");
                break;
            case R.id.jy_medalrank_crown_btn:
                rankList = crownList;
                if (rankList == null) rankList = new ArrayList<>();
                handler.obtainMessage(3, "3").sendToTarget();
                EventLogUtil.logEvent(PageName, "Crown List Opened", "");
                break;
            case R.id.jy_medalrank_cup_btn:
                rankList = cupList;
                if (rankList == null) rankList = new ArrayList<>();
                handler.obtainMessage(3, "4").sendToTarget();
                EventLogUtil.logEvent(PageName, "Cup List Opened", "");
                break;
            case R.id.jy_medalrank_refresh_btn:
                // The request runs first; with no network it fails at once, but its message is
                // handled later on the main thread, so the progress bar set here shows briefly and
                // then gives way to the refresh button again.
                requestRankList();
                loadingProgressBar.setVisibility(View.VISIBLE);
                refreshBtn.setVisibility(View.GONE);
                noteTv.setVisibility(View.GONE);
                break;
            case R.id.jy_medalrank_ok_btn:
                this.onBackPressed();
                break;
            case R.id.jy_medalrank_exit_ImgV:
                this.onBackPressed();
                break;
            case R.id.jy_medalrank_share_ImgV:
                // A new popup is built per click and kept in the field so the item listener and
                // onConfigurationChanged can dismiss it.
                sharePopupWindow = new SharePopupWindow(this, itemsOnClick);
                sharePopupWindow.showAtLocation((View) findViewById(R.id.jy_medalrank_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The popup closes before any share app opens. The shared text is the rankshare
            // string, a space and a fixed app page address.
            sharePopupWindow.dismiss();
            String content = getString(R.string.rankshare) + " " + "https://play.google.com/store/apps/details?id=com.brinedor.solitaire";
            switch (v.getId()) {
                case R.id.jy_sharepopup_facebook:
                    // The package name picks the target app.
                    openThirdShareApp("com.facebook.katana", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_message:
                    openThirdShareApp("com.facebook.orca", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_twitter:
                    openThirdShareApp("com.twitter.android", getString(R.string.app_name), content);
                    break;
                case R.id.jy_sharepopup_more:
                    // The remaining choice goes through the default share chooser with the same
                    // title and text.
                    openDefaultShareActivity(getString(R.string.app_name), content);
                    break;
            }
        }
    };

    /**
     * Reads the advertising ID on a new thread, since the Play services call blocks and must not
     * run on the main thread. On success the ID replaces userID, which changes the row the adapter
     * highlights at its next bind; on any of the three caught errors userID keeps its value.
     */
    public void getUserAdID()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(GameApplication.getInstance());
                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services.
                    e.printStackTrace();
                    info = null;
                } catch (GooglePlayServicesNotAvailableException e) {
                    // Google Play services is not available entirely.
                    e.printStackTrace();
                    info = null;
                } catch (GooglePlayServicesRepairableException e) {
                    // Encountered a recoverable error connecting to Google Play services.
                    e.printStackTrace();
                    info = null;
                }
                if (null != info)
                {
                    userID = info.getId();
                    info.isLimitAdTrackingEnabled();
                }
            }
        }).start();

    }

    /**
     * One ranking row; rankNum is the 1-based place as text, and uid identifies the player for the
     * highlight check.
     */
    public class medalModel {
        private String rankNum;
        private String userName;
        private String time;
        private String reward;
        private String uid;

        public medalModel(String uid, String rankNum, String userName, String time, String reward) {
            this.uid = uid;
            this.rankNum = rankNum;
            this.userName = userName;
            this.time = time;
            this.reward = reward;
        }
    }

    /**
     * Draws rankings from the list passed to setList and keeps that reference, so the activity
     * calls setList again whenever rankList is reassigned.
     */
    class medalRankAdapter extends RecyclerView.Adapter {
        private List<MedalRankActivity.medalModel> medalRankList;
        /**
         * Tab key that picks the row icon; it starts as "1", the medal tab.
         */
        private String ListType = "1";

        public medalRankAdapter() {

        }

        public void setList(List<MedalRankActivity.medalModel> list) {
            this.medalRankList = list;
        }

        public void setListType(String type) {
            this.ListType = type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.medalrank_item, null);
            return new medalRankHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            medalRankHolder viewHolder = (medalRankHolder) holder;
            viewHolder.position = position;
            // Holders are recycled, so each branch below sets background, text and colour again
            // rather than relying on the holder's old state.
            MedalRankActivity.medalModel model = medalRankList.get(position);

            if (ListType.equals("1")) {
                viewHolder.reward_pic.setBackgroundResource(R.drawable.icon_medal);
            }
            if (ListType.equals("2")) {
                viewHolder.reward_pic.setBackgroundResource(R.drawable.icon_diamond);
            }
            if (ListType.equals("3")) {
                viewHolder.reward_pic.setBackgroundResource(R.drawable.icon_crown);
            }
            if (ListType.equals("4")) {
                viewHolder.reward_pic.setBackgroundResource(R.drawable.icon_cup);
            }

            // The current user's row shows "me" in the highlight colour instead of the stored
            // name.
            if (model.uid.equals(userID)) {
                viewHolder.rootView.setBackgroundResource(R.drawable.ca_highlight_bg);
                viewHolder.name.setText("me");
                viewHolder.name.setTextColor(getResources().getColor(R.color.highlightcolor));
                viewHolder.time.setTextColor(getResources().getColor(R.color.highlightcolor));
            } else {
                viewHolder.rootView.setBackgroundResource(R.drawable.ca_bg);
                viewHolder.name.setText(model.userName);
                viewHolder.name.setTextColor(getResources().getColor(R.color.lightgold));
                viewHolder.time.setTextColor(getResources().getColor(R.color.lightgold));
            }


            // Places 1 to 3 get badge images with no text; any other place, e.g. "12", shows its
            // number, and the background is cleared with 0 so a recycled badge does not remain.
            if (model.rankNum.equals("1")) {
                viewHolder.rankNum.setBackgroundResource(R.drawable.icon_rank1);
                viewHolder.rankNum.setText("");
            } else if (model.rankNum.equals("2")) {
                viewHolder.rankNum.setBackgroundResource(R.drawable.icon_rank2);
                viewHolder.rankNum.setText("");
            } else if (model.rankNum.equals("3")) {
                viewHolder.rankNum.setBackgroundResource(R.drawable.icon_rank3);
                viewHolder.rankNum.setText("");
            } else {
                viewHolder.rankNum.setBackgroundResource(0);
                viewHolder.rankNum.setText(model.rankNum);
            }

            // Because the models are built with score in time and time in reward, the reward
            // column shows the entry's time and the time column shows its score.
            viewHolder.reward.setText(model.reward);
            viewHolder.time.setText(model.time);
        }

        @Override
        public int getItemCount() {
            // Needs setList to have run first; onCreate does this before attaching the adapter.
            return medalRankList.size();
        }
    }

    /**
     * Looks up the row's views once, so onBindViewHolder only sets their content.
     */
    class medalRankHolder extends RecyclerView.ViewHolder {
        public int position;
        TextView rankNum, name, time, reward;
        ImageView reward_pic;
        View rootView;

        public medalRankHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.jy_medalrank_item);
            rankNum = itemView.findViewById(R.id.jy_medalrank_item_ranknum);
            name = itemView.findViewById(R.id.jy_medalrank_item_user);
            time = itemView.findViewById(R.id.jy_medalrank_item_time);
            reward = itemView.findViewById(R.id.jy_medalrank_item_reward);
            reward_pic = itemView.findViewById(R.id.jy_medalrank_item_reward_pic);
        }

    }


}
