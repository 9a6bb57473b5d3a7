/*
 * Runs the normal game screen's menu bar: new game and daily challenge are handled here, the other
 * buttons are passed to GameFragment, and the win flow is shown here. Reads and writes of game
 * state go to the game thread through runOnGameThread; PostTaskAndHandleResult tasks build a
 * Bundle there and receive it in onHandleResult, where dialogs are shown. handleMessage shows the
 * win dialog for message 3 and logs a game start for message 5. The last win's Bundle is kept so
 * the dialog can be rebuilt when the view is recreated. A record is saved on each win, and for
 * unfinished games with more than one move before another game or the daily challenge starts.
 */
package com.brinedor.solitaire.android.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;
import com.brinedor.solitaire.android.AndroidLauncher;
import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.DailyChallengeActivity;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.HighScoreActivity;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.StatisticActivity;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.FiveFractionDialog;
import com.brinedor.solitaire.android.dialogs.GameWinDialog;
import com.brinedor.solitaire.android.dialogs.NewGameDialog;
import com.brinedor.solitaire.android.dialogs.UnlockOneThemeDialog;
import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppSettings;
import unnamed.GameRecord;
import unnamed.GameRecordStore;
import unnamed.SolitaireGame;

public class NormalGameFragment extends GameFragment implements DlgBtnClickListener {

    /**
     * One shared object from instance(), so gameWinData survives the view being destroyed and
     * rebuilt.
     */
    private static NormalGameFragment instance = null;
    /**
     * Non-null means the win dialog should be shown again when the view is rebuilt;
     * hideGameWinView sets it back to null.
     */
    private Bundle gameWinData = null;
    private GameWinDialog gameWinDialog = null;

    @Override
    public String getFragmentTag() {
        return "NormalGameFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass builds the game content and the menuBar container; this menu bar layout
        // is inflated straight into it.
        ViewGroup gameContent = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.fragment_normal_game_menu_bar, menuBar, true);
        initView(gameContent);
        return gameContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(gameWinDialog != null && gameWinDialog.isShowing()){
            gameWinDialog.dismiss();
        }
    }

    private void initView(View view){
        View btnSetting = view.findViewById(R.id.main_btn_setting);
        View btnDaily = view.findViewById(R.id.main_btn_daily);
        View btnTip = view.findViewById(R.id.main_btn_tip);
        View btnPlay = view.findViewById(R.id.main_btn_play);
        View btnUndo = view.findViewById(R.id.main_btn_undo);
        View btnDailyTip = view.findViewById(R.id.main_btn_daily_tip);

        btnSetting.setOnClickListener(this);
        btnDaily.setOnClickListener(this);
        btnTip.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnUndo.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(btnSetting);
        ClickSoundUtil.bindClickSound(btnDaily);
        ClickSoundUtil.bindClickSound(btnTip);
        ClickSoundUtil.bindClickSound(btnPlay);
        // Undo gets click sound 3; the other buttons use bindClickSound's default.
        ClickSoundUtil.bindClickSound(btnUndo, 3);

        // Restores the menu bar and any pending win dialog before the current mode is shown.
        recoveryViewStateWhenNeed();
        // The daily tip badge is hidden once today's challenge has been won.
        if (ChallengeManager.getInstance(getActivity()).hasWinOn(new Date())) {
            btnDailyTip.setVisibility(View.GONE);
        }
        updateCurMode();
    }

    @Override
    public void onClick(View view) {
        // Repeated clicks are dropped before any event is logged.
        if (AppSettings.isRepeatedClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_btn_play://新游戏
                EventLogUtil.logEvent("点击新游戏");
                showPlay();
                break;
            case R.id.main_btn_daily://每日挑战
                EventLogUtil.logEvent("点击每日挑战");
                showDaily();
                break;
            default:
                // Setting, tip and undo buttons fall through to GameFragment's handler.
                super.onClick(view);
                break;
        }
    }


    /**
     * Buttons from GameWinDialog: 0 shares, 1 starts a continue_game, 2 replays; 1 and 2 clear the
     * stored win state first, so the dialog is not rebuilt afterwards.
     */
    @Override
    public void onClick(int which) {
        switch (which){
            case 0:
                share();
                break;
            case 1:
                hideGameWinView();
                startGame(NewGameType.continue_game);
                break;
            case 2:
                hideGameWinView();
                startGame(NewGameType.replay);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isGameWinViewVisible() {
        return gameWinDialog != null && gameWinDialog.isShowing();
    }

    /**
     * Every message is also passed to the superclass after the cases here.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 3:
                showGameWinView();
                break;
            case 5:
                onGameStart();
                break;
        }
        super.handleMessage(msg);
    }

    private void onGameStart(){
        runOnGameThread(new AndroidLauncher.PostTask() {
            @Override
            public void doPostTask(SolitaireGame game) {
                Map<String, String> map = new HashMap<>();
                map.put("维加斯模式", game.gameData.vegasScoring + "");
                map.put("随机模式", game.getGameScreen().getGameWorld().isDealing() + "");
                EventLogUtil.logEvent("开始新一局游戏", map);
                if(!game.getGameScreen().getGameWorld().isDealing()){
                    // The per-deal event, keyed by getWinId, is logged only when isDealing is
                    // false, the same flag that records store as is_random.
                    EventLogUtil.logEvent("活局" + game.getGameScreen().getGameWorld().getWinId(), "开始游戏", "");
                }
            }
        });
    }

    /**
     * Whole minutes are not wrapped into hours: 125 gives "2:05" and 3725 gives "62:05".
     */
    private String formatSeconds(int seconds){
        int minute = seconds / 60;
        int second = seconds % 60;
        return String.format("%d:%02d", minute, second);
    }

    private void showGameWinView() {
        // Guards against a second win message opening a second dialog.
        if(isGameWinViewVisible()){
            return;
        }
        // The menu bar is hidden before the win dialog so both are not on screen together.
        if(menuBar.getVisibility() == View.VISIBLE){
            showOrHideMenubar();
        }
        EventLogUtil.logEvent("游戏完成","类型","一般游戏");
        runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
            @Override
            public Bundle doPostTask(SolitaireGame game) {
                Bundle data = new Bundle();
                if(!game.getGameScreen().getGameWorld().isDealing()){
                    EventLogUtil.logEvent("活局" + game.getGameScreen().getGameWorld().getWinId(), "游戏胜利", "");
                }
                GameWorld world = game.getGameScreen().getGameWorld();
                data.putBoolean("is_vegas", game.gameData.vegasScoring);
                data.putBoolean("is_draw_three", game.gameData.drawThree);
                data.putInt("score", world.getScore());
                // Total elapsed seconds, e.g. 3 minutes 7 seconds gives 187.
                data.putInt("seconds", world.getMinutes() * 60 + world.getSeconds());
                data.putInt("moves", world.getMoveCount());
                data.putBoolean("is_random", world.isDealing());

                int bestScore = 0;
                int bestMoves = 0;
                int bestTime = 0;
                GameRecordStore store = GameRecordStore.getInstance(getActivity());
                // The best record for the same Vegas setting is read before this win is saved in
                // onHandleResult, so the best values shown exclude the current game.
                GameRecord bestRecord = store.getTopWinRecord(game.gameData.vegasScoring);
                if(bestRecord != null){
                    bestScore = bestRecord.getScore();
                    bestMoves = bestRecord.getMoves();
                    bestTime = bestRecord.getTime();
                }

                int time = world.getMinutes() * 60 + world.getSeconds();
                data.putString("time", formatSeconds(time));
                // A best time of 0 means no earlier record, shown as "-:-".
                data.putString("best_time", bestTime > 0? formatSeconds(bestTime) : "-:-");
                data.putInt("best_score", bestScore);
                data.putInt("best_moves", bestMoves);
                return data;
            }

            @Override
            public void onHandleResult(Bundle bundle) {
                // Kept so recoveryViewStateWhenNeed can show the same dialog after the view is
                // recreated.
                gameWinData = bundle;
                autoCompleteBtn.setVisibility(View.GONE);
                ClickSoundUtil.getInstance().playSound(2);
                gameWinDialog = new GameWinDialog(getActivity(), gameWinData);
                gameWinDialog.setListener(NormalGameFragment.this);
                gameWinDialog.show();

                boolean isVegas = bundle.getBoolean("is_vegas");
                int score = bundle.getInt("score");
                int moves = bundle.getInt("moves");
                int seconds = bundle.getInt("seconds");

                // The true argument marks this record as a win, where saveNotWinRecord passes
                // false.
                GameRecord record = new GameRecord(System.currentTimeMillis(), seconds, score, moves,
                        isVegas, bundle.getBoolean("is_random"), true, bundle.getBoolean("is_draw_three"));
                GameRecordStore.getInstance(getActivity()).saveRecord(record);

                // A theme unlock takes the place of the rate prompt, so a win that unlocks a theme
                // never also asks for a rating; the unlock dialog's button 1 closes the win dialog
                // and opens theme settings.
                if (GameThemeManager.getInstance().checkToUnlock() != null) {
                    UnlockOneThemeDialog unlockDlg = new UnlockOneThemeDialog(getActivity());
                    unlockDlg.setListener(new DlgBtnClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1){
                                gameWinDialog.dismiss();
                                getParentActivity().showGameThemeSetting();
                            }
                        }
                    });
                    unlockDlg.show();
                } else {
                    showRateWhenNeed();
                }

            }
        });
    }

    /**
     * Only drops the references; the dialog is not dismissed here.
     */
    private void hideGameWinView() {
        gameWinData = null;
        gameWinDialog = null;
    }

    private void recoveryViewStateWhenNeed() {
        // isMenuBarVisible comes from GameFragment and restores the bar's state after the view is
        // rebuilt.
        if(isMenuBarVisible){
            menuBar.setVisibility(View.VISIBLE);
        }

        if(gameWinData != null){
            gameWinDialog = new GameWinDialog(getActivity(), gameWinData);
            gameWinDialog.setListener(this);
            gameWinDialog.show();
        }else {
            hideGameWinView();
        }
    }

    /**
     * Tab 0 opens statistics, any other value opens high scores; nothing happens if the fragment
     * is detached.
     */
    private void jumpToActivity(int tab){
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        if(tab == 0){
            startActivity(new Intent(activity, StatisticActivity.class));
            activity.overridePendingTransition(R.anim.activity_bottomin, R.anim.activity_hold);
        }else {
            startActivity(new Intent(activity, HighScoreActivity.class));
            activity.overridePendingTransition(R.anim.activity_bottomin, R.anim.activity_hold);
        }
    }

    private void saveNotWinRecord(){
        runOnGameThread(new AndroidLauncher.PostTask() {
            @Override
            public void doPostTask(SolitaireGame game) {
                // Only games with more than one move are stored as unfinished, so a fresh deal
                // left at once leaves no record.
                if(game.getGameScreen().getGameWorld().getMoveCount() > 1){
                    GameWorld world = game.getGameScreen().getGameWorld();
                    GameRecord record = new GameRecord(System.currentTimeMillis(), world.getMinutes() * 60 + world.getSeconds(), world.getScore(),
                            world.getMoveCount(), game.gameData.vegasScoring, world.isDealing(), false, game.gameData.drawThree);
                    GameRecordStore.getInstance(null).saveRecord(record);
                }
            }
        });
    }

    private void showPlay() {
        runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
            @Override
            public Bundle doPostTask(SolitaireGame game) {
                // The game screen is paused on the game thread; pauseGame below pauses the UI
                // side, and resumeGame runs when the dialog is dismissed.
                game.getGameScreen().pause();
                Bundle data = new Bundle();
                data.putBoolean("is_vegas", game.gameData.vegasScoring);
                return data;
            }

            @Override
            public void onHandleResult(Bundle data) {
                // The Vegas flag goes to the dialog inverted, as its isWinningDealEnable argument.
                boolean isWinningDealEnable = !data.getBoolean("is_vegas");
                // The activity may be gone by the time the game thread's result comes back.
                if(getActivity() == null){
                    return;
                }
                pauseGame();
                NewGameDialog newGameDialog = new NewGameDialog(getActivity(), isWinningDealEnable, new DlgBtnClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Buttons 0, 1 and 2 save the current game as unfinished before starting a
                        // new, winning or replayed deal; 4 and 5 open statistics or personal
                        // records, 6 opens the daily challenge, and other values do nothing.
                        if (which == 0) {
                            EventLogUtil.logEvent("NewGameDialog--点击新游戏");
                            saveNotWinRecord();
                            startGame(NewGameType.new_game);
                        } else if (which == 1) {
                            EventLogUtil.logEvent("NewGameDialog--点击活局");
                            saveNotWinRecord();
                            startGame(NewGameType.winning);
                        } else if (which == 2) {
                            EventLogUtil.logEvent("NewGameDialog--点击重玩");
                            saveNotWinRecord();
                            startGame(NewGameType.replay);
                        } else if(which == 4){
                            EventLogUtil.logEvent("NewGameDialog--点击统计");
                            jumpToActivity(0);
                        } else if(which == 5){
                            EventLogUtil.logEvent("NewGameDialog--点击个人记录");
                            jumpToActivity(1);
                        } else if(which == 6){
                            EventLogUtil.logEvent("NewGameDialog--点击挑战");
                            showDaily();
                        }
                    }
                });
                // Fires on every dismissal, including after a button starts a new game, so the
                // game always resumes.
                newGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeGame();
                    }
                });
                newGameDialog.show();
                EventLogUtil.logEvent("显示新游戏对话框");
            }
        });
    }

    private void showDaily() {
        if(getParentActivity() != null){
            Intent intent = new Intent(getParentActivity(), DailyChallengeActivity.class);
            intent.putExtra("canQuit", false);
            // Request code 1 is the one handled in onActivityResult.
            startActivityForResult(intent,
                    1);
            getActivity().overridePendingTransition(R.anim.activity_zoomin, 0);
            EventLogUtil.logEvent("Daily--进入每日挑战界面");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            switch (resultCode){
                // On result 12 the current game is stored as unfinished before the parent switches
                // to the daily game with the returned intent.
                case 12:
                    saveNotWinRecord();
                    getParentActivity().showDailyGame(data);
                    break;
			default:
				break;
            }
        } 
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the share text as plain text through the system chooser.
     */
    private void share() {
        EventLogUtil.logEvent("用户分享");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content));
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    protected void showRateWhenNeed() {
        if(getActivity() == null || AppSettings.isAppPraised(getActivity())){
            return;
        }
        final int times = GameRecordStore.getInstance(getActivity()).getWinCount();
        // Worked through: 5 prompts, 15 gives (15-15)%20 = 0 and prompts, 35 gives 20%20 = 0 and
        // prompts, 25 gives 10 and does not; for counts below 15 the remainder is negative, so
        // only 5 prompts there.
        if (times > 0 && (times == 5 || (times - 15) % 20 == 0)) {
            //Prompt to rate when 5, 15, 35, 55...
            FiveFractionDialog rateDialog = new FiveFractionDialog(getActivity());
            rateDialog.show();
        }
    }

    /**
     * Lazily created on the first call and reused on every later call.
     */
    public static NormalGameFragment instance(){
        if(instance == null){
            instance = new NormalGameFragment();
        }
        return instance;
    }
}
