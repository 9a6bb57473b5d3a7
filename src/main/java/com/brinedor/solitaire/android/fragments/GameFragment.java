/*
 * Runs the in-game overlay around the card table. It covers the score, time and move labels, the
 * current-mode label, a sliding menu bar with floating buttons, and a pause mask that shows a
 * native ad card, plus the buttons that send undo, hint and auto-complete to the game. Game state
 * is read and commands are sent through runOnGameThread, and results come back in onHandleResult,
 * where they are cached in fields and pushed to the views. Refresh requests enter through
 * handleMessage and taps through onClick. Both rely on initView, called from onCreateView, having
 * bound the views first.
 */
package com.brinedor.solitaire.android.fragments;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.ads.FotoNativeInfo;
import com.brinedor.ads.wallmode.FotoNativeAd;
import com.brinedor.commonlibrary.view.CircleImageView;
import com.brinedor.solitaire.GameWorld_And_Renderer.GameWorld;
import com.brinedor.solitaire.android.AndroidLauncher;
import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.R;

import unnamed.AdManager;
import unnamed.DisplayUtil;
import unnamed.GameScreen;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.SolitaireGame;

/**
 * Subclasses supply isGameWinViewVisible, so the auto-complete button is never shown while their
 * win view is up.
 */
public abstract class GameFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * The up arrow is set once the menu bar has folded away, and the down arrow once it has slid
	 * back in.
	 */
	private static final int RES_ARROW_UP = R.drawable.btn_up;
	private static final int RES_ARROW_DOWN = R.drawable.btn_down;
	protected View footer = null;
	protected ImageButton btnExpandOrFold = null;
	protected ViewGroup menuBar = null;
	/** 当前模式 */
    protected TextView curModeTextView = null;
    protected TextView scoreTextView = null;
    protected TextView movesTextView = null;
    protected TextView timeTextView = null;
    
    /** 自动完成按钮 */
    protected View autoCompleteBtn = null;
	/**
	 * This flips as soon as a toggle starts, not when its 300 ms animation ends, so it can read
	 * false while the bar is still visible and sliding out.
	 */
	protected boolean isMenuBarVisible = true;
	protected ImageButton btnGamePauseLand = null;
    protected ImageButton btnGameResume = null;
    private View gamePausedMaskView = null;
    private View adContainerView = null;
	private CircleImageView adIconView = null;
	private TextView adTitleView = null;
	private TextView adContentView = null;
	private TextView adActionView = null;
	private ImageView adImageView = null;
	/**
	 * These hold at most one loaded ad each and share the single ad card. fbAd takes priority in
	 * both the load callbacks and showAd.
	 */
	private FotoNativeInfo fbAd = null;
	private FotoNativeInfo baiduAd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
	}
	
	protected ImageButton btnGameTheme = null;
	protected ImageButton btnNoAd = null;
    private View floatBtnsContainer = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game, container, false);
		
		// The three titles are read here, before any refresh runs, because updateInfos prefixes
		// the score, time and move numbers with them.
		titleScore = getString(R.string.grade_score);
		titleTime = getString(R.string.grade_time);
		titleMoves = getString(R.string.grade_move);
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Bringing the pause mask to the front makes it draw above its sibling views, so it covers
		// the table whenever pause makes it visible.
		gamePausedMaskView.bringToFront();
		onOrientationChanged(getResources().getConfiguration().orientation);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void handleMessage(Message msg) {
		// Every message, whether handled here or not, still reaches super.handleMessage after the
		// switch.
		switch (msg.what) {
        case 8: // 更新分数、时间和步数
        	updateInfos();
    		break;
        case 5: // 更新当前模式
        	updateCurMode();
        	// A mode change also refreshes the score, time and moves, because onGameStart only
        	// calls updateInfos.
        	onGameStart();
        	break;
        case 4: // 显示或隐藏菜单栏
        	showOrHideMenubar();
        	break;
        case 3: // the game is won: the end-of-game ad
        	AdManager.getInstance(getActivity()).showEndAdIfNeeded();
        	break;
		default:
			break;
		}
        super.handleMessage(msg);
    }

    /** 开始新游戏时调用 */
    private void onGameStart()
    {
    	updateInfos();
    }

    protected abstract boolean isGameWinViewVisible();
    
    private void initView(View view) {
		curModeTextView = (TextView)view.findViewById(R.id.main_text_current_mode);
		btnNoAd = (ImageButton) view.findViewById(R.id.main_btn_no_ad);
		btnGameTheme = (ImageButton) view.findViewById(R.id.main_btn_game_theme2);
        floatBtnsContainer = view.findViewById(R.id.float_buttons_container);
		btnExpandOrFold = (ImageButton) view.findViewById(R.id.main_btn_expand_fold);
		footer = view.findViewById(R.id.main_footer);
		menuBar = (ViewGroup) view.findViewById(R.id.main_menu_bar);
		autoCompleteBtn = view.findViewById(R.id.main_btn_auto_complete);
		scoreTextView = (TextView) view.findViewById(R.id.main_text_score);
        timeTextView = (TextView) view.findViewById(R.id.main_text_time);
        movesTextView = (TextView) view.findViewById(R.id.main_text_moves);
        
        btnGamePauseLand = (ImageButton) view.findViewById(R.id.main_btn_game_pause);
		btnGameResume = (ImageButton) view.findViewById(R.id.main_btn_game_resume);
		gamePausedMaskView = view.findViewById(R.id.mask_game_paused);
		adContainerView = view.findViewById(R.id.home_fm_ad_container);
		adIconView = (CircleImageView) view.findViewById(R.id.home_fm_ad_icon);
		adTitleView = (TextView) view.findViewById(R.id.home_fm_ad_title);
		adContentView = (TextView) view.findViewById(R.id.home_fm_ad_content);
		adActionView = (TextView) view.findViewById(R.id.home_fm_ad_action);
		adImageView = (ImageView) view.findViewById(R.id.home_fm_ad_image);
        
        try {
            // The ad image is sized to the shorter screen side and a 300:175 ratio, and the card
            // width is set to match. For example, a 1080x1920 screen gives 1080 wide and
            // 1080*175/300 = 630 tall. Any exception here is printed and view setup continues.
            ViewGroup.LayoutParams adLayoutParams = adImageView.getLayoutParams();
            Point screenSize = DisplayUtil.getScreenSize(getActivity());
            adLayoutParams.width = (screenSize.x < screenSize.y) ? screenSize.x
                    : screenSize.y;
            adLayoutParams.height = (int) (adLayoutParams.width * 175f / 300f);
            adImageView.setLayoutParams(adLayoutParams);

            ViewGroup.LayoutParams adCardParams = adContainerView.getLayoutParams();
            adCardParams.width = adLayoutParams.width;
            adContainerView.setLayoutParams(adCardParams);
            // Any ad still held when the view is rebuilt is unregistered and destroyed so it
            // doesn't stay bound to a discarded card view.
            if (baiduAd != null) {
                baiduAd.unregisterView();
                baiduAd.destoryAd();
                baiduAd = null;
            }
            if (fbAd != null) {
                fbAd.unregisterView();
                fbAd.destoryAd();
                fbAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		footer.setOnClickListener(this);
		// The arrow button is made non-clickable so it does not consume taps itself. It only shows
		// the fold state, and the footer's listener does the toggling.
		btnExpandOrFold.setClickable(false);
        btnGameTheme.setOnClickListener(this);
		btnNoAd.setOnClickListener(this);
		autoCompleteBtn.setOnClickListener(this);
		btnGamePauseLand.setOnClickListener(this);
        btnGameResume.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(btnNoAd);
        ClickSoundUtil.bindClickSound(btnGameTheme);
		ClickSoundUtil.bindClickSound(autoCompleteBtn);
		ClickSoundUtil.bindClickSound(btnGamePauseLand);
        ClickSoundUtil.bindClickSound(btnGameResume);
        
		// The ad card starts invisible and becomes visible only in showAd, once an ad has loaded.
		adContainerView.setVisibility(View.INVISIBLE);
		if (!AdManager.getInstance(getActivity()).checkRemoveAds()) {
			btnNoAd.setVisibility(View.VISIBLE);
		}else {
			btnNoAd.setVisibility(View.INVISIBLE);
		}
		// This pushes the cached label state into the fresh views. The first time it gives hidden,
		// empty labels; after a view rebuild it restores the last values, because the cache lives
		// in fields.
		updateInfoView();
		
	}

    /**
     * This requests one fbAd-type native ad. On load it releases both held ads, since fbAd
     * outranks baiduAd, then stores the new one and shows it on the UI thread. A failure leaves
     * the card hidden as pause set it.
     */
    private void loadFbAdData() {

        FotoNativeAd nativeAd = new FotoNativeAd(getActivity());
        nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
            @Override
            public void onLoaded(FotoNativeInfo infoObject, FotoNativeAd.NativeType nType) {
                if (baiduAd != null) {
                    baiduAd.unregisterView();
                    baiduAd.destoryAd();
                    baiduAd = null;
                }
                if (fbAd != null) {
                    fbAd.unregisterView();
                    fbAd.destoryAd();
                    fbAd = null;
                }
                fbAd = infoObject;
                // The listener may call back off the UI thread, so showAd, which touches views, is
                // posted to the UI thread.
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                });
            }

            @Override
            public void onFailed(int errCode, FotoNativeAd.NativeType nType) {

            }

            @Override
            public void onClicked(FotoNativeAd.NativeType nType) {

            }
        });
        nativeAd.loadAd("YOUR_FACEBOOK_PLACEMENT_ID", FotoNativeAd.NativeType.FACEBOOK);
    }

    /**
     * This requests one baiduAd-type native ad, which is kept only while no fbAd is held. If it
     * arrives after fbAd it is dropped. If fbAd arrives after it, the fbAd callback destroys it
     * and takes its place.
     */
    private void loadBdAdData() {
        FotoNativeAd nativeAd = new FotoNativeAd(getActivity());
        nativeAd.setListener(new FotoNativeAd.NativeLoadListener() {
            @Override
            public void onLoaded(FotoNativeInfo infoObject, FotoNativeAd.NativeType nType) {
                if (fbAd == null) {
                    if (baiduAd != null) {
                        baiduAd.unregisterView();
                        baiduAd.destoryAd();
                        baiduAd = null;
                    }
                    baiduAd = infoObject;

                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errCode, FotoNativeAd.NativeType nType) {

            }

            @Override
            public void onClicked(FotoNativeAd.NativeType nType) {

            }
        });
        nativeAd.loadAd("YOUR_BAIDU_AD_ID", FotoNativeAd.NativeType.BAIDU);
    }

    /**
     * fbAd is shown in preference to baiduAd, and one analytics event is logged per ad shown. If
     * neither is held, nothing happens.
     */
    private void showAd() {
        if (fbAd != null) {
            showAd(fbAd);
            EventLogUtil.logEvent("广告 -- PauseFb广告成功展示一次");
        } else if (baiduAd != null) {
            showAd(baiduAd);
            EventLogUtil.logEvent("广告 -- PauseBaidu广告成功展示一次");
        }
    }

    private void showAd(FotoNativeInfo nativeInfo) {
        adContainerView.setVisibility(View.VISIBLE);
        // The card is registered with the ad object before it is filled, so taps on the card count
        // as interactions with that ad.
        nativeInfo.registerViewForInteraction(adContainerView);
        adTitleView.setText(nativeInfo.title);
        adContentView.setText(nativeInfo.detail);
        adActionView.setText(nativeInfo.action);
        // Both images use the same options: they are cached in memory and on disk, and the default
        // ad drawable is shown while loading and if loading fails.
        ImageLoader.getInstance().displayImage(nativeInfo.iconUrl,adIconView,
                new ImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.default_ad_image)
                        .cacheOnDisk(true).showImageOnFail(R.drawable.default_ad_image).build());
        ImageLoader.getInstance().displayImage(nativeInfo.imageUrl,adImageView,
                new ImageOptions.Builder().cacheInMemory(true)
                        .showImageOnLoading(R.drawable.default_ad_image)
                        .cacheOnDisk(true).showImageOnFail(R.drawable.default_ad_image).build());
    }

    /**
     * Cached label state is filled by updateInfos and applied by updateInfoView. Because it is
     * held here and not read back from the views, a rebuilt view can be repopulated.
     */
    private int scoreViewVisibility = View.GONE;
    private int timeViewVisibility = View.GONE;
    private int moveViewVisibility = View.GONE;
    private String scoreViewText = "";
    private String timeViewText = "";
    private String moveViewText = "";
    
    private String titleScore;
    private String titleTime;
    private String titleMoves;
    
    /**
     * This reads the world's score, time, moves, all-revealed and auto-completing flags, plus the
     * display settings, into a Bundle on the game side. It then formats them into the cached
     * fields on the result side. The flag have_result is set only when both the screen and the
     * world exist, so without a world the labels and button are left as they were.
     */
    private void updateInfos()
    {
    	runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {

			@Override
			public Bundle doPostTask(SolitaireGame game) {
				GameScreen gameScreen = game.getGameScreen();
				Bundle ret = null;
				if (gameScreen != null) {
					GameWorld gameWorld = gameScreen.getGameWorld();
					if (gameWorld != null) {
						ret = new Bundle();
						ret.putBoolean("have_result", true);
						ret.putBoolean("is_vegas", game.gameData.vegasScoring);
						ret.putBoolean("is_random", gameWorld.isDealing());
						ret.putBoolean("is_show_score", game.gameData.showScore);
						ret.putInt("score", gameWorld.getScore());
						ret.putBoolean("is_show_moves", game.gameData.showMoves);
						ret.putInt("moves", gameWorld.getMoveCount());
						ret.putBoolean("is_show_time", game.gameData.showTime);
						ret.putInt("time_min", gameWorld.getMinutes());
						ret.putInt("time_sec", gameWorld.getSeconds());
						ret.putBoolean("is_game_over", gameWorld.isAllRevealed());
						ret.putBoolean("isAutoCompletingTriggered", gameWorld.isAutoCompleting());
					}
				}
				return ret;
			}

			@Override
			public void onHandleResult(Bundle result) {
				if (result.getBoolean("have_result")) {
					if (result.getBoolean("is_show_score")) {
			        	scoreViewVisibility = View.VISIBLE;
        				String text = titleScore;
        				// In Vegas scoring with random dealing, the score title is replaced by a
        				// dollar sign. A score of 120 shows "$120", and otherwise it shows
        				// titleScore followed by "120".
        				if (result.getBoolean("is_vegas") && result.getBoolean("is_random")) {
        					text = "$";
        				}
        				text += result.getInt("score");
        				scoreViewText = text;
			        } else {
			        	scoreViewVisibility = View.GONE;
			        }
			        if (result.getBoolean("is_show_time")) {
			        	timeViewVisibility = View.VISIBLE;
			        	// Minutes and seconds are zero-padded to two digits each, so 3 min 7 s
			        	// becomes titleTime followed by "03:07".
			        	timeViewText = String.format("%s%02d:%02d",
			                    titleTime, result.getInt("time_min"), result.getInt("time_sec"));
			        } else {
			        	timeViewVisibility = View.GONE;
			        }
			        if (result.getBoolean("is_show_moves")) {
			        	moveViewVisibility = View.VISIBLE;
			        	moveViewText = titleMoves + result.getInt("moves");
			        } else {
			        	moveViewVisibility = View.GONE;
			        }
			        updateInfoView();
			        
			        if (autoCompleteBtn != null) {
						// The button appears once every card is revealed and auto-complete has not
						// yet started. The GONE check means the end ads are requested once per
						// hide-to-show change, not on every refresh. When auto-complete starts,
						// the next refresh sees the flag and hides the button again.
						if (result.getBoolean("is_game_over") && !result.getBoolean("isAutoCompletingTriggered")) {
							if (autoCompleteBtn.getVisibility() == View.GONE && !isGameWinViewVisible()) {
								autoCompleteBtn.setVisibility(View.VISIBLE);
								
								AdManager.getInstance(getActivity()).loadEndAdsIfNeeded();
							}
						} else {
							if (autoCompleteBtn.getVisibility() == View.VISIBLE) {
								autoCompleteBtn.setVisibility(View.GONE);
							}
						}
					}
		        }
			}
		});
    }
    
    private void updateInfoView() {
    	scoreTextView.setVisibility(scoreViewVisibility);
    	scoreTextView.setText(scoreViewText);
    	
    	timeTextView.setVisibility(timeViewVisibility);
    	timeTextView.setText(timeViewText);
    	
    	movesTextView.setVisibility(moveViewVisibility);
    	movesTextView.setText(moveViewText);
    }

    /**
     * This picks a string resource id on the game side. Vegas scoring wins over the deal type;
     * otherwise random dealing gives mode_random and anything else gives mode_winning.
     * setText(int) then resolves the id on the result side.
     */
    protected void updateCurMode()
    {
    	runOnGameThread(new AndroidLauncher.PostTaskAndHandleResult() {
    		@Override
			public Bundle doPostTask(SolitaireGame game) {
				Bundle ret = new Bundle();
				if (game.gameData.vegasScoring) {
					ret.putInt("mode", R.string.mode_vegas);
				} else {
					if (game.getGameScreen().getGameWorld().isDealing()) {
						ret.putInt("mode", R.string.mode_random);
					} else {
						ret.putInt("mode", R.string.mode_winning);
					}
				}
				return ret;
			}
            @Override
            public void onHandleResult(Bundle result) {
            	if (curModeTextView != null) {
            		curModeTextView.setText(result.getInt("mode"));
            	}
            }
        });
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_btn_setting:
			EventLogUtil.logEvent("点击设置");
			showSetting();
			break;
		case R.id.main_btn_tip:
			EventLogUtil.logEvent("点击提示");
			showTip();
			break;
		case R.id.main_btn_undo:
			EventLogUtil.logEvent("点击撤销");
			playUndo();
			break;
		case R.id.main_footer:
			showOrHideMenubar();
			break;
		case R.id.main_btn_no_ad:
			// If ad removal is already in effect, a tap just hides this button instead of starting
			// a purchase. Purchase errors are printed and swallowed.
			if (!AdManager.getInstance(getActivity()).checkRemoveAds()) {
				EventLogUtil.logEvent("广告 -- 付费去广告被点击一次");
				try {
					AdManager.getInstance(getActivity()).payHelper.onPayClicked(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				btnNoAd.setVisibility(View.INVISIBLE);
			}
			break;
        case R.id.main_btn_game_theme2:
        	getParentActivity().showGameThemeSetting();
            break;
		case R.id.main_btn_auto_complete:
			runOnGameThread(new AndroidLauncher.PostTask() {
				@Override
				public void doPostTask(SolitaireGame game) {
					// This only sets the world's flag on the game side. The button is hidden
					// later, by updateInfos, once it reads isAutoCompleting.
					game.getGameScreen().getGameWorld().autoCompleting = true;
				}
			});
			break;
		case R.id.main_btn_game_pause:
            EventLogUtil.logEvent("暂停游戏");
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
	        animation.setDuration(300);
			gamePausedMaskView.setVisibility(View.VISIBLE);
			gamePausedMaskView.startAnimation(animation);
			// The card is hidden before new requests go out, so the last ad is not shown until a
			// fresh one loads. The two loads run in separate try blocks so a failure in one
			// doesn't stop the other.
			adContainerView.setVisibility(View.INVISIBLE);
			if (!AdManager.getInstance(getActivity()).checkRemoveAds()) {
                try {
                    loadFbAdData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loadBdAdData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
			pauseGame();
			break;
		case R.id.main_btn_game_resume:
			// Resuming fades the mask out, then unregisters and destroys both held ads, so each
			// pause starts with no ad.
			resumeGame();
			AlphaAnimation endAnim = new AlphaAnimation(1.0f, 0.0f);
			endAnim.setDuration(300);
			gamePausedMaskView.setVisibility(View.GONE);
			gamePausedMaskView.startAnimation(endAnim);
            if (fbAd != null) {
                fbAd.unregisterView();
                fbAd.destoryAd();
                fbAd = null;
            }
            if (baiduAd != null) {
                baiduAd.unregisterView();
                baiduAd.destoryAd();
                baiduAd = null;
            }
            break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onOrientationChanged(newConfig.orientation);
	}

	private void onOrientationChanged(int orientation) {
		
	}
	
	protected void showOrHideMenubar() {
        ClickSoundUtil.getInstance().playSound(1);
        float menuBarHeight = getResources().getDimension(R.dimen.menu_bar_height);
        // The choice rests on menuBar's visibility when the call is made. A second call during a
        // hide animation, while the bar is still VISIBLE, starts the hide again instead of
        // reversing it.
        if (menuBar.getVisibility() == View.VISIBLE) {
        	isMenuBarVisible = false;
        	// The footer slides down by menu_bar_height, and menuBar becomes GONE only when the
        	// slide ends, so the bar stays drawn while it moves.
        	Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
        			Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
        			Animation.ABSOLUTE, menuBarHeight);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					btnExpandOrFold.setImageResource(RES_ARROW_UP);
					menuBar.setVisibility(View.GONE);
				}
			});
            footer.startAnimation(anim);
        } else {
        	// menuBar is made VISIBLE before the footer slides up from menu_bar_height, so the bar
        	// is already in place as the footer rises.
        	menuBar.setVisibility(View.VISIBLE);
        	isMenuBarVisible = true;
        	Animation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
        			Animation.ABSOLUTE, 0, Animation.ABSOLUTE, menuBarHeight,
        			Animation.ABSOLUTE, 0);
            anim.setDuration(300);
            anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					btnExpandOrFold.setImageResource(RES_ARROW_DOWN);
				}
			});
            footer.startAnimation(anim);
        }
        
        float btnDeltaX = getResources().getDimension(R.dimen.offset_button_x);
        // The floating buttons slide right by offset_button_x to hide and back from it to show.
        TranslateAnimation translateAnim1 = new TranslateAnimation(Animation.ABSOLUTE, 0,
        		Animation.ABSOLUTE, btnDeltaX, Animation.ABSOLUTE, 0,
        		Animation.ABSOLUTE, 0);
        TranslateAnimation translateAnim2 = new TranslateAnimation(Animation.ABSOLUTE, btnDeltaX,
        		Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
        		Animation.ABSOLUTE, 0);
        if (floatBtnsContainer != null) {
	        // The AnimationSet is built with true, so its children share its interpolator. The 300
	        // ms duration set on it matches the footer slide.
	        AnimationSet btnAnimSet = new AnimationSet(true);
	        // Hiding slides the buttons out and sets GONE when the slide ends. Showing sets
	        // VISIBLE first, then slides them back in.
	        if (floatBtnsContainer.getVisibility() == View.VISIBLE) {
	        	btnAnimSet.addAnimation(translateAnim1);
	        	btnAnimSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						floatBtnsContainer.setVisibility(View.GONE);
					}
				});
	        } else {
	        	floatBtnsContainer.setVisibility(View.VISIBLE);
	        	btnAnimSet.addAnimation(translateAnim2);
	        }
	        btnAnimSet.setDuration(300);
	        floatBtnsContainer.startAnimation(btnAnimSet);
        }
    }
	
	private void showSetting() {
		getParentActivity().showSetting();
    }
	
	/**
	 * Both of these post a single world call to the game side, computeSolution for a hint and
	 * undoMove for undo, and they update no views directly. Any screen change comes from the game.
	 */
	private void showTip() {
		runOnGameThread(new AndroidLauncher.PostTask() {
			@Override
			public void doPostTask(SolitaireGame game) {
				game.getGameScreen().getGameWorld().computeSolution();
			}
		});
	}
	
	private void playUndo() {
		runOnGameThread(new AndroidLauncher.PostTask() {
			@Override
			public void doPostTask(SolitaireGame game) {
				game.getGameScreen().getGameWorld().undoMove();
			}
		});
	}
}
