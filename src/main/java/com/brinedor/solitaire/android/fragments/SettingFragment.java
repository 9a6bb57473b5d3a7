/*
 * Builds the settings screen of a solitaire game on Android: it inflates the layout, caches its
 * checkboxes and labels, and loads current values from the game's data into them through
 * runOnGameThread. Change listeners are attached only after those starting values are set. Each
 * checkbox change then goes through onCheckedChanged, which mostly writes the new value back to
 * game data in a posted task; background music and lock screen go to AppSettings instead. Row
 * clicks open other screens or the orientation and rename dialogs, or exit the game. Flipping
 * Vegas scoring away from the value loaded at open asks for confirmation, and the answer either
 * reverts the checkbox or starts a new game.
 */
package com.brinedor.solitaire.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brinedor.solitaire.android.AndroidLauncher;
import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.GameApplication;
import com.brinedor.solitaire.android.HelpActivity;
import com.brinedor.solitaire.android.HighScoreActivity;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.dialogs.ChoiceListDialog;
import com.brinedor.solitaire.android.dialogs.CommonDialog;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.RenameDialog;

import unnamed.AdAnalytics;
import unnamed.AdManager;
import unnamed.AppSettings;
import unnamed.SolitaireApi;
import unnamed.SolitaireGame;
import unnamed.UserPrefs;

/**
 * One fragment serves as both the click listener for the row items and the checked-change listener
 * for every checkbox, so both callbacks dispatch on the view id.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Indexed by orientation value: 0 auto, 1 portrait, 2 landscape. This order must match the if
     * chain in initSettingData, because chooseOrientation stores the picked index as
     * savedOrientation and labels the row with orientationTextIds[index].
     */
    private static final int orientationTextIds[] = new int[]{R.string.orientation_auto,
            R.string.orientation_portrait, R.string.orientation_landscape};
    /**
     * Shared instance returned by instance(); it is created on first request and reused
     * afterwards.
     */
    private static SettingFragment instance = null;

    private CheckBox checkBoxLockScreen = null;
    private CheckBox checkBoxSound = null;
    private CheckBox checkBoxBgMusic = null;
    private CheckBox checkBoxAllWinning = null;

    private CheckBox checkBoxMoves = null;
    private CheckBox checkBoxTime = null;
    private CheckBox checkBoxScore = null;
    private CheckBox checkBoxVegasScoring = null;
    private View vegasScoreMask = null;
    private CheckBox checkBoxVegasScoreCumulative = null;
    private View vegasScoreCumulativeMask = null;
    private CheckBox checkBoxDrawThree = null;
    private View drawThreeMask = null;
    private CheckBox checkBoxAutoHints = null;
    private CheckBox checkBoxLeftHandMode = null;
    private TextView textViewOrientation = null;
    private TextView textViewUsername = null;
    /**
     * Vegas scoring as read when the screen was built. It is set only in initSettingData, so a
     * later toggle is compared against the value at open, not against the last toggle.
     */
    private boolean nowIsVegas = false;
    /**
     * Read in initSettingData's result handler, so it must be set before the view is created for
     * the masks to show in daily mode.
     */
    private boolean isInDailyMode = false;

    /**
     * Lazy creation without synchronization; later calls return the same fragment, along with its
     * field values such as isInDailyMode.
     */
    public static SettingFragment instance() {
        if (instance == null) {
            instance = new SettingFragment();
        }
        return instance;
    }

    @Override
    public String getFragmentTag() {
        return "SettingFragment";

    }

    /**
     * Has no effect on a view that has already loaded its settings, since the flag is only checked
     * when the settings are first applied.
     */
    public void setInDailyMode(boolean inDailyMode) {
        isInDailyMode = inDailyMode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the host attaches it.
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        initView(view);
        AdManager.getInstance(getActivity()).showDailyThemeAd();
        return view;
    }

    /**
     * Finds and caches every view that the listeners and result handlers use later; those handlers
     * assume these fields are non-null, so this must run before any callback.
     */
    private void initView(View rootView) {

        checkBoxLockScreen = (CheckBox) rootView.findViewById(R.id.setting_item_check_lock_screen);
        // Lock screen state comes from AppSettings, not from game data, and is set before its
        // listener is attached so this setChecked does not trigger onCheckedChanged.
        checkBoxLockScreen.setChecked(AppSettings.isLockscreen(getActivity()));
        checkBoxSound = (CheckBox) rootView.findViewById(R.id.setting_item_check_sound);
        checkBoxBgMusic = (CheckBox) rootView.findViewById(R.id.setting_item_check_bg_music);
        checkBoxAllWinning = (CheckBox) rootView.findViewById(R.id.setting_item_check_all_winning);
        checkBoxMoves = (CheckBox) rootView.findViewById(R.id.setting_item_check_show_moves);
        checkBoxTime = (CheckBox) rootView.findViewById(R.id.setting_item_check_show_time);
        checkBoxScore = (CheckBox) rootView.findViewById(R.id.setting_item_check_show_score);
        checkBoxVegasScoring = (CheckBox) rootView.findViewById(R.id.setting_item_check_vegas_scoring);
        vegasScoreMask = rootView.findViewById(R.id.setting_item_vegas_score_mask);
        checkBoxVegasScoreCumulative = (CheckBox) rootView.findViewById(R.id.setting_item_check_vegas_score_cumulative);
        vegasScoreCumulativeMask = rootView.findViewById(R.id.setting_item_vegas_score_cumulative_mask);
        checkBoxDrawThree = (CheckBox) rootView.findViewById(R.id.setting_item_check_draw_three);
        drawThreeMask = rootView.findViewById(R.id.setting_item_draw_three_mask);
        checkBoxAutoHints = (CheckBox) rootView.findViewById(R.id.setting_item_check_auto_hints);
        checkBoxLeftHandMode = (CheckBox) rootView.findViewById(R.id.setting_item_check_left_hand_mode);
        textViewOrientation = (TextView) rootView.findViewById(R.id.setting_item_text_orientation);
        textViewUsername = (TextView) rootView.findViewById(R.id.setting_item_text_username);

        rootView.findViewById(R.id.setting_item_more_games).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_change_theme).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_orientation).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_help).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_username).setOnClickListener(this);
        rootView.findViewById(R.id.setting_item_high_score).setOnClickListener(this);
        rootView.findViewById(R.id.setting_btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.setting_btn_exit).setOnClickListener(this);

        // The username label keeps its layout text when no name is stored or the stored name is
        // empty.
        UserPrefs userPrefs = UserPrefs.getInstance(GameApplication.getInstance());
        String userName = userPrefs.getUserName();
        if (!TextUtils.isEmpty(userName)) {
            textViewUsername.setText(userName);
        }

        // alternate row shading: transparent and translucent white
        ViewGroup container = (ViewGroup) rootView.findViewById(R.id.items_container);
        // Even-indexed children stay transparent and odd ones get white at alpha 0x1A (26 of 255,
        // roughly 10%); with five rows, rows 0, 2 and 4 are clear and rows 1 and 3 are shaded.
        int childNum = container.getChildCount();
        for (int i = 0; i < childNum; ++i) {
            if (i % 2 == 0) {
                container.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            } else {
                container.getChildAt(i).setBackgroundColor(0x1AFFFFFF);
            }
        }

        // Loading values last means every checkbox field is already assigned when the result
        // handler uses it.
        initSettingData();
    }

    /**
     * Game-backed values are read in doPostTask, packed into a Bundle under string keys, and
     * applied to the views in onHandleResult; each key written here must match the key read there.
     */
    private void initSettingData() {
        runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
            @Override
            public Bundle doPostTask(SolitaireGame game) {
                Bundle params = new Bundle();
                params.putBoolean("is_vegas", game.gameData.vegasScoring);
                params.putInt("orientation", game.gameData.savedOrientation);
                params.putBoolean("sound_enable", game.gameData.soundEnabled);
                params.putBoolean("is_all_winning", game.gameData.allWinning);
                params.putBoolean("is_show_moves", game.gameData.showMoves);
                params.putBoolean("is_show_time", game.gameData.showTime);
                params.putBoolean("is_show_score", game.gameData.showScore);
                params.putBoolean("is_vegas_score_cumulative", game.gameData.vegasScoreCumulative);
                params.putBoolean("is_draw_three", game.gameData.drawThree);
                params.putBoolean("is_left_hand_mode", game.gameData.leftHandMode);
                params.putBoolean("is_auto_hints", game.gameData.autoHints);
                return params;
            }

            @Override
            public void onHandleResult(Bundle params) {
                // Kept in a field so the Vegas toggle can later tell whether it really changed the
                // mode.
                nowIsVegas = params.getBoolean("is_vegas");
                // Only 0, 1 and 2 are handled; any other value leaves the orientation label with
                // its layout text.
                int orientation = params.getInt("orientation");
                if (orientation == 0) {
                    textViewOrientation.setText(R.string.orientation_auto);
                } else if (orientation == 1) {
                    textViewOrientation.setText(R.string.orientation_portrait);
                } else if (orientation == 2) {
                    textViewOrientation.setText(R.string.orientation_landscape);
                }
                checkBoxSound.setChecked(params.getBoolean("sound_enable"));
                checkBoxAllWinning.setChecked(params.getBoolean("is_all_winning"));
                checkBoxMoves.setChecked(params.getBoolean("is_show_moves"));
                checkBoxTime.setChecked(params.getBoolean("is_show_time"));
                checkBoxScore.setChecked(params.getBoolean("is_show_score"));
                checkBoxVegasScoring.setChecked(nowIsVegas);
                checkBoxVegasScoreCumulative.setChecked(params.getBoolean("is_vegas_score_cumulative"));

                // The cumulative-score mask is hidden only when Vegas is on; when it is off, the
                // mask keeps whatever visibility the layout gives it.
                if(nowIsVegas) {
                    vegasScoreCumulativeMask.setVisibility(View.GONE);
                }

                checkBoxDrawThree.setChecked(params.getBoolean("is_draw_three"));
                checkBoxAutoHints.setChecked(params.getBoolean("is_auto_hints"));
                checkBoxLeftHandMode.setChecked(params.getBoolean("is_left_hand_mode"));

                // Runs after the Vegas check, so daily mode wins: with Vegas on in daily mode, the
                // cumulative mask is first set to GONE and then back to VISIBLE.
                if (isInDailyMode) {
                    vegasScoreCumulativeMask.setVisibility(View.VISIBLE);
                    vegasScoreMask.setVisibility(View.VISIBLE);
                    drawThreeMask.setVisibility(View.VISIBLE);
                }

                // Listeners are attached only after every setChecked above.
                // CompoundButton.setChecked calls the listener when the state changes, so
                // attaching earlier would replay each loaded value as a user change, posting
                // writes and possibly opening the Vegas dialog.
                checkBoxSound.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxAllWinning.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxMoves.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxTime.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxScore.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxVegasScoring.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxVegasScoreCumulative.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxAutoHints.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxLeftHandMode.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxDrawThree.setOnCheckedChangeListener(SettingFragment.this);
                checkBoxLockScreen.setOnCheckedChangeListener(SettingFragment.this);
            }
        });

        // Background music is read from AppSettings directly and set up right away, outside the
        // game-thread round trip.
        checkBoxBgMusic.setChecked(AppSettings.isBackgroundMusicEnable(getActivity()));
        checkBoxBgMusic.setOnCheckedChangeListener(SettingFragment.this);
    }

    @Override
    public void onClick(View view) {
        // Every click is ignored while AppSettings reports a repeated click; otherwise a click
        // sound plays before the action.
        if (!AppSettings.isRepeatedClick()) {
            ClickSoundUtil.getInstance().playSound(0);
            switch (view.getId()) {
                case R.id.setting_btn_back:
                    getParentActivity().onFragmentBack(this);
                    break;
                case R.id.setting_btn_exit:
                    EventLogUtil.logEvent("点击设置界面退出游戏");
                    getParentActivity().exitGame();
                    break;
                case R.id.setting_item_more_games:
                    AdAnalytics.getInstance(getParentActivity()).showMoreGames("Default");
                    break;
                case R.id.setting_item_change_theme:
                    getParentActivity().showGameThemeSetting();
                    break;
                case R.id.setting_item_orientation:{
                    chooseOrientation();
                    break;
                }
                case R.id.setting_item_high_score: {
                    EventLogUtil.logEvent("打开个人记录");
                    startActivity(new Intent(getActivity(), HighScoreActivity.class));
                    // The animation override is applied right after startActivity so it covers
                    // this transition.
                    getActivity().overridePendingTransition(R.anim.activity_zoomin, R.anim.activity_hold);
                    break;
                }
                case R.id.setting_item_username: {
                    showRenameDlg();
                    break;
                }
                case R.id.setting_item_help: {
                    EventLogUtil.logEvent("打开帮助");
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_bottomin, R.anim.activity_hold);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * isChecked is final so the anonymous PostTask classes can capture it. Sound 4 plays for every
     * change, including programmatic ones such as the revert from the Vegas dialog.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
        ClickSoundUtil.getInstance().playSound(4);
        switch (compoundButton.getId()) {
            case R.id.setting_item_check_sound:
                // Both the field and its setter are written on the game side; the local
                // click-sound player is updated right away, without waiting for the task.
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.soundEnabled = isChecked;
                        game.gameData.setSoundEnabled(isChecked);
                    }
                });
                ClickSoundUtil.getInstance().setSoundEnable(isChecked);
                break;
            case R.id.setting_item_check_bg_music:
                // Background music is kept in AppSettings and the local player, not in game data.
                AppSettings.setBackgroundMusicEnable(getActivity(), isChecked);
                ClickSoundUtil.getInstance().setBgMusicEnable(isChecked);
                break;
            case R.id.setting_item_check_all_winning: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        // The comparison runs before the assignment, so a log event is sent only
                        // when the value actually changes; the draw-three case follows the same
                        // order.
                        if (game.gameData.allWinning != isChecked) {
                            EventLogUtil.logEvent("修改活局设置", "是否开启活局", "" + isChecked);
                        }
                        game.gameData.allWinning = isChecked;
                        game.gameData.setAllWinning(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_show_score: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.showScore = isChecked;
                        game.gameData.setShowScore(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_show_time: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.showTime = isChecked;
                        game.gameData.setShowTime(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_show_moves: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.showMoves = isChecked;
                        game.gameData.setShowMoves(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_lock_screen:
                // Registering or unregistering the receiver happens with each toggle, and the
                // saved preference is then updated to match.
                if (isChecked) {
                    GameApplication.getInstance().registerLockScreenReceiver();
                    EventLogUtil.logEvent("锁屏 --  在设置里面开启一次锁屏");
                } else {
                    GameApplication.getInstance().unRegisterLockScreenReceiver();
                    EventLogUtil.logEvent("锁屏 --  在设置里面关闭一次锁屏");
                }
                AppSettings.setLockscreen(getActivity(), isChecked);
                break;
            case R.id.setting_item_check_vegas_scoring: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.vegasScoring = isChecked;
                        game.gameData.setVegasScoring(isChecked);
                    }
                });

                // The cumulative mask follows the new Vegas state at once, without waiting for the
                // posted write.
                vegasScoreCumulativeMask.setVisibility(isChecked ? View.GONE : View.VISIBLE);

                // Example: with Vegas off at open (nowIsVegas false), checking the box gives true
                // != false and the dialog opens; unchecking it again gives false != false and no
                // dialog.
                if (isChecked != nowIsVegas) {
                    showVegasRestartDlg();
                }

                break;
            }
            case R.id.setting_item_check_vegas_score_cumulative: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.vegasScoreCumulative = isChecked;
                        game.gameData.setVegasScoreCumulative(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_draw_three: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        if (game.gameData.drawThree != isChecked) {
                            EventLogUtil.logEvent("修改三张牌设置", "是否使用", "" + isChecked);
                        }
                        game.gameData.drawThree = isChecked;
                        game.gameData.setDrawThree(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_auto_hints: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.autoHints = isChecked;
                        game.gameData.setAutoHints(isChecked);
                    }
                });
                break;
            }
            case R.id.setting_item_check_left_hand_mode: {
                runOnGameThread(new AndroidLauncher.PostTask() {
                    @Override
                    public void doPostTask(SolitaireGame game) {
                        game.gameData.leftHandMode = isChecked;
                        game.gameData.setLeftHandMode(isChecked);
                        // Left-hand mode also re-lays out the cards with the new flag, so the
                        // table updates without a restart.
                        game.getGameScreen().getGameWorld().layoutCards(isChecked);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * RenameDialog needs a Context, so nothing is shown once getActivity() returns null.
     */
    private void showRenameDlg() {
        if (getActivity() != null) {
            RenameDialog dialog = new RenameDialog(getActivity(), new RenameDialog.RenameDlListener() {
                @Override
                public void confirm(final String newName) {
                    // upload new name to server
                    SolitaireApi.getInstance().renameUser(GameApplication.userID, newName, new SolitaireApi.RenameCallback() {
                        @Override
                        public void NetRenameResponse(boolean success) {
                            if (success) {
                                // Only a successful server response stores the name in UserPrefs;
                                // initView reads it from there the next time the screen is built.
                                UserPrefs.getInstance(GameApplication.getInstance()).setUserName(newName);
                            }
                        }
                    });
                    // The label shows the new name as soon as the user confirms, before the server
                    // responds and whatever the response is.
                    textViewUsername.setText(newName);
                    EventLogUtil.logEvent("Daily--修改用户昵称","Upload New Name:",newName);
                }

                @Override
                public void cancel() {
                }
            });
            dialog.show();
        }
    }

    /**
     * Reads the Vegas flag back from game data to choose the dialog title, then handles the user's
     * answer.
     */
    private void showVegasRestartDlg() {
        runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
            @Override
            public Bundle doPostTask(SolitaireGame game) {
                Bundle params = new Bundle();
                params.putBoolean("is_vegas", game.gameData.vegasScoring);
                return params;
            }

            @Override
            public void onHandleResult(Bundle params) {
                final boolean isVegas = params.getBoolean("is_vegas");
                // The title describes the new state: tip_turn_on_vegas when Vegas is now on,
                // tip_turn_off_vegas when it is now off.
                int titleId = isVegas ? R.string.tip_turn_on_vegas : R.string.tip_turn_off_vegas;
                CommonDialog dialog = new CommonDialog(getActivity(), titleId, R.string.no, R.string.yes,
                        new DlgBtnClickListener() {
                            @Override
                            public void onClick(int id) {
                                // Id 0 sets the box to !isVegas, which fires onCheckedChanged
                                // again and writes the old value back. Because that value equals
                                // nowIsVegas, the dialog does not open a second time.
                                if (id == 0) {
                                    checkBoxVegasScoring.setChecked(!isVegas);
                                } else {
                                    EventLogUtil.logEvent("修改维加斯模式设置", "是否开启", "" + isVegas);
                                    // Any other id logs the change, leaves the settings screen,
                                    // and starts a new game under the new scoring mode.
                                    getParentActivity().onFragmentBack(SettingFragment.this);
                                    startGame(NewGameType.new_game);
                                }
                            }
                        });
                dialog.show();
            }
        });
    }

    /**
     * Reads the saved orientation so the choice dialog opens with it selected, then applies the
     * user's pick.
     */
    private void chooseOrientation() {
        runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
            @Override
            public Bundle doPostTask(SolitaireGame game) {
                Bundle params = new Bundle();
                // The key here is uppercase, unlike the lowercase "orientation" key in
                // initSettingData; write and read must use the same string.
                params.putInt("ORIENTATION", game.gameData.savedOrientation);
                return params;
            }

            @Override
            public void onHandleResult(Bundle params) {
                ChoiceListDialog dialog = new ChoiceListDialog(getActivity(),
                        getString(R.string.title_select_orientation),
                        orientationTextIds,
                        params.getInt("ORIENTATION"));
                dialog.setListener(new ChoiceListDialog.ChoiceClickListener() {
                    @Override
                    public void onChoiceClick(final int index) {
                        runOnGameThread(new AndroidLauncher.PostTask() {
                            @Override
                            public void doPostTask(SolitaireGame game) {
                                // The chosen list index is stored directly as the orientation
                                // value, which relies on orientationTextIds being ordered by
                                // value.
                                game.gameData.savedOrientation = index;
                                game.gameData.setOrientation(index);
                                game.requestOrientationMode();
                            }
                        });
                        // The label updates at once from the same index, without waiting for the
                        // posted task.
                        textViewOrientation.setText(orientationTextIds[index]);
                    }
                });
                dialog.show();
            }
        });
    }
}
