/*
 * Binds a list of game themes to rows that show a preview image, a lock or gift badge, a
 * selected-theme mask and an apply, download or update button. getView inflates or recycles a row,
 * sizes it from the screen width and orientation, and hands it to setHoldViewByInfo, which fills
 * it according to the theme's store type. Each row's Holder handles clicks: it applies a theme,
 * opens an unlock dialog for a locked theme, or starts a download through GameThemeManager. A
 * DownloadListener holds its row weakly and posts progress and results back through runOnUIThread,
 * checking that the row still shows the same theme. The host sets the list with setList and the
 * theme in use with notifyCurGameThemeChanged before rows are drawn, and hears choices through
 * OperateListener.
 */
package com.brinedor.solitaire.android.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.R;
import com.brinedor.solitaire.android.dialogs.DlgBtnClickListener;
import com.brinedor.solitaire.android.dialogs.UnlockThemeBaseDialog;
import com.brinedor.solitaire.android.dialogs.UnlockThemeDialog;
import com.brinedor.solitaire.android.dialogs.UnlockThemePlayCountDialog;
import com.brinedor.solitaire.android.dialogs.UnlockThemePraiseDialog;
import com.brinedor.solitaire.android.dialogs.UnlockThemeTopScoreDialog;
import com.brinedor.solitaire.datastore.ChallengeManager;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AppSettings;
import unnamed.DisplayUtil;
import unnamed.ImageLoader;
import unnamed.ImageOptions;

public class ThemeAdapter extends BaseAdapter{

    /**
     * Callbacks to the host: the two goto methods come from unlock dialogs, and onChangeGameTheme
     * comes from applying an unlocked asset or local theme.
     */
    public interface OperateListener {
        void gotoChallenge();
        void gotoNormalGame();
        void onChangeGameTheme(GameTheme gameTheme);
    }

    private List<GameTheme> themeList;
    private Context mContext;
    private OperateListener listener;
    private ChallengeManager.MedalSummary achievementInfo = null;
    /**
     * Compared against each row's theme to pick which row gets the selected mask;
     * setHoldViewByInfo dereferences it, so it must be set through notifyCurGameThemeChanged
     * before the first row is bound.
     */
    private GameTheme curUsingGameTheme = null;
    /**
     * Bound to the main looper, so runOnUIThread runs work on the UI thread whatever thread posts
     * it.
     */
    private Handler handler = null;
    private boolean isLandscape = false;
    /**
     * Row width in pixels; row height is derived from it in getView and it is re-read when the
     * orientation changes.
     */
    private int screenWidth = 0;

    public ThemeAdapter(Context context,OperateListener listener) {
        this.mContext = context;
        this.isLandscape = (mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE);
        this.listener = listener;
        // Using the context's main looper lets download callbacks touch views from any thread
        // through runOnUIThread.
        this.handler = new Handler(context.getMainLooper());
        this.achievementInfo = ChallengeManager.getInstance(context).getMedalStats();
        this.screenWidth = DisplayUtil.getScreenWidth(mContext);
    }

    public void notifyCurGameThemeChanged(GameTheme curUsingGameTheme) {
        this.curUsingGameTheme = curUsingGameTheme;
        notifyDataSetChanged();
    }

    /**
     * Re-reads the screen width because it differs between orientations, then redraws so getView
     * recomputes row sizes and picks portrait or landscape previews.
     */
    public void changeScreenOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        this.screenWidth = DisplayUtil.getScreenWidth(mContext);
        notifyDataSetChanged();
    }

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setList(List<GameTheme> themeList) {
        this.themeList = themeList;
    }

    @Override
    public int getCount() {
        // A null or empty list both count as zero rows.
        return (themeList != null && themeList.size() > 0) ? themeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty or null list; getView skips binding in that case.
        return (themeList != null && themeList.size() > 0) ? themeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only freshly inflated rows get a new Holder and click listeners; recycled rows reuse the
        // Holder stored in the view tag, so every field the Holder shows must be reset in
        // setHoldViewByInfo.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_item,parent,false);
            holder = new Holder();
            holder.itemContainer = convertView.findViewById(R.id.theme_item_container);
            holder.infoContainer = convertView.findViewById(R.id.theme_item_container_info);
            holder.selectMask = convertView.findViewById(R.id.theme_item_mask_select);
            holder.lockMask = (ImageView)convertView.findViewById(R.id.theme_item_mask_lock);
            holder.itemBgImage = (ImageView)convertView.findViewById(R.id.theme_item_background);
            holder.operateBtn = (Button)convertView.findViewById(R.id.theme_item_btn_operate);
            holder.downloadProgressbar = (ProgressBar)convertView.findViewById(R.id
                    .theme_item_download_progress);

            // The Holder is the click listener for both the row and its button, so a click always
            // acts on whichever theme the recycled row shows now.
            holder.itemContainer.setOnClickListener(holder);
            holder.operateBtn.setOnClickListener(holder);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Rows fill the screen width, with a height derived from it: for a width of 1080,
        // landscape gives 1080 / 4.5 = 240 and portrait gives 1080 / 2.5 = 432.
        ViewGroup.LayoutParams vlp = holder.itemContainer.getLayoutParams();
        vlp.width = screenWidth;
        if (isLandscape) {
            vlp.height = (int)(screenWidth / 4.5);
        } else {
            vlp.height = (int)(screenWidth / 2.5);
        }
        holder.itemContainer.setLayoutParams(vlp);
        // Setting the params again and requesting layout makes a recycled row pick up a height
        // changed by an orientation switch.
        holder.itemContainer.requestLayout();

        GameTheme curGameTheme = (GameTheme)getItem(position);
        if (curGameTheme != null) {
            setHoldViewByInfo(holder,curGameTheme,position);
        }

        return convertView;
    }

    private void setHoldViewByInfo(Holder holder,GameTheme curGameTheme,int position) {
        holder.curGameTheme = curGameTheme;
        // A recycled row may still carry a disabled button or a visible progress bar from another
        // theme, so both are reset before the theme is bound.
        holder.operateBtn.setEnabled(true);
        holder.downloadProgressbar.setVisibility(View.INVISIBLE);
        if (curGameTheme.getStoreType() == GameTheme.Type.asset) {
            // An asset preview comes from resources, so any image-loader request still bound to
            // this recycled view is cancelled; otherwise it could finish later and overwrite the
            // image.
            ImageLoader.getInstance().cancelDisplay(holder.itemBgImage);
            if (!isLandscape) {
                holder.itemBgImage.setImageResource(curGameTheme.getPreviewBgResId());
            } else {
                holder.itemBgImage.setImageResource(curGameTheme.getPreviewBgLandResId());
            }
            // Clearing the url tag keeps __displayImageView from skipping the load when this view
            // later shows a downloadable theme whose url matches the old tag.
            holder.itemBgImage.setTag(R.id.image_loader_url,null);
            holder.operateBtn.setText(R.string.apply);
        } else if (curGameTheme.getStoreType() == GameTheme.Type.local) {
            holder.operateBtn.setText(R.string.apply);
            __displayImageView(holder.itemBgImage,isLandscape ? curGameTheme.getPreviewBgLandUrl() :
                            curGameTheme.getPreviewBgUrl(),0
            );
        } else if (curGameTheme.getStoreType() == GameTheme.Type.online) {
            holder.operateBtn.setText(R.string.download);
            // A listener exists only while this theme is downloading; rebinding it to the current
            // holder and adapter lets progress reach the row after scrolling or recycling, and
            // keeps the button disabled so the download cannot start twice.
            DownloadListener listener
                    = (DownloadListener) GameThemeManager.getInstance().getDownloadGameThemeListener(curGameTheme.getThemeId());
            if (listener != null) {
                holder.operateBtn.setEnabled(false);
                holder.downloadProgressbar.setVisibility(View.VISIBLE);
                holder.downloadProgressbar.setMax(100);
                holder.downloadProgressbar.setProgress(0);
                listener.setHolder(new WeakReference<Holder>(holder));
                listener.setAdapter(this);
            }
            __displayImageView(holder.itemBgImage,isLandscape ? curGameTheme.getPreviewBgLandUrl() :
                            curGameTheme.getPreviewBgUrl(),0
            );
        } else if (curGameTheme.getStoreType() == GameTheme.Type.update) {
            holder.operateBtn.setText(R.string.update);
            __displayImageView(holder.itemBgImage,isLandscape ? curGameTheme.getPreviewBgLandUrl() :
                            curGameTheme.getPreviewBgUrl(),0
            );
        }
        // The selected row hides its info panel and shows the mask instead; every other row shows
        // the info panel.
        if (curUsingGameTheme.equals(curGameTheme)) {
            holder.selectMask.setVisibility(View.VISIBLE);
            holder.infoContainer.setVisibility(View.INVISIBLE);
        } else {
            holder.selectMask.setVisibility(View.GONE);
            holder.infoContainer.setVisibility(View.VISIBLE);
        }
        // A theme unlocked by rating shows a gift icon and other locked themes show a lock icon;
        // the badge is only visible while the theme is locked.
        if (curGameTheme.getUnlockConditionType() == GameTheme.UnlockConditionType.rate) {
            holder.lockMask.setImageResource(R.drawable.gift);
        } else {
            holder.lockMask.setImageResource(R.drawable.btn_lock);
        }
        holder.lockMask.setVisibility(curGameTheme.isLocked() ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Loads a url into the view through the shared image loader, with memory and disk caching and
     * loading and failure placeholders. A null view or a null or empty url does nothing, leaving
     * the current image.
     */
    private void __displayImageView(ImageView imageView,String url,int defaultResId) {
        if (imageView == null || url == null || url.length() <= 0)
            return ;
        // Skip reloading when the view already shows this url
        Object obj = imageView.getTag(R.id.image_loader_url);
        if (obj != null) {
            if (obj.equals(url)) {
                return ;
            }
        }
        // The old request is cancelled before the new url is tagged, so a slow earlier load cannot
        // land on a view that now shows another theme.
        ImageLoader.getInstance().cancelDisplay(imageView);
        imageView.setTag(R.id.image_loader_url,url);
        ImageOptions imgOptions = new ImageOptions.Builder().cacheInMemory(true)
                .showImageOnFail(R.drawable.theme_load_fail)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.theme_loading).build();
        ImageLoader.getInstance().displayImage(url,imageView,imgOptions);
    }

    /**
     * Both the host callback and the selected-mask refresh happen only when a listener was
     * supplied; with no listener the tap is only logged.
     */
    private void applyGameTheme(GameTheme gameTheme) {
        EventLogUtil.logEvent("Theme--应用主题 " + gameTheme.getThemeName() + gameTheme.getThemeId());
        if (listener != null) {
            listener.onChangeGameTheme(gameTheme);
            notifyCurGameThemeChanged(gameTheme);
        }
    }

    /**
     * Picks an unlock dialog from the theme's condition: rating, medal challenge, or, for any
     * other type, a top score or play count target. A top score above zero wins over a play count;
     * if neither is above zero, no dialog appears.
     */
    private void showUnlockTipDlg(GameTheme gameTheme) {
        final String eventPrefix = "Theme--" + gameTheme.getThemeId() + "-";
        GameTheme.UnlockConditionType type = gameTheme.getUnlockConditionType();

        if (type == GameTheme.UnlockConditionType.rate) {
            EventLogUtil.logEvent("Theme--打开评分解锁窗口");
            UnlockThemePraiseDialog dlg = new UnlockThemePraiseDialog(mContext,gameTheme);
            dlg.setListener(new DlgBtnClickListener() {
                @Override
                public void onClick(int btnIndex) {
                    // Button 0 opens the suggestion flow and button 1 opens rating; any button
                    // marks the app as praised, and the redraw then shows the new lock state.
                    if (btnIndex == 0) {
                        EventLogUtil.logEvent("Theme--没有评5分");
                        AppSettings.sendSuggestion(mContext);
                    } else if (btnIndex == 1) {
                        EventLogUtil.logEvent("Theme--评5分");
                        AppSettings.rateApp(mContext);
                    }
                    AppSettings.markAppPraised(mContext);
                    notifyDataSetChanged();
                }
            });
            dlg.show();
        } else if (type == GameTheme.UnlockConditionType.challenge) {
            EventLogUtil.logEvent(eventPrefix + "显示奖牌条件解锁窗口");
            UnlockThemeDialog dlg = new UnlockThemeDialog(mContext,gameTheme);
            dlg.setListener(new DlgBtnClickListener() {
                @Override
                public void onClick(int btnIndex) {
                    EventLogUtil.logEvent(eventPrefix + "进入挑战");
                    if (listener != null) {
                        listener.gotoChallenge();
                    }
                }
            });
            dlg.show();
        } else {
            UnlockThemeBaseDialog dlg = null;
            GameTheme.UnlockCondition condition = gameTheme.getUnlockCondition();
            // Condition values are only tested for being above zero here; the dialog itself shows
            // the target.
            if (condition.getTopScore() > 0) {
                EventLogUtil.logEvent(eventPrefix +"显示最高分条件解锁窗口");
                dlg = new UnlockThemeTopScoreDialog(mContext,gameTheme);
            } else if (condition.getPlayCount() > 0) {
                EventLogUtil.logEvent(eventPrefix + "显示游戏次数条件解锁窗口");
                dlg = new UnlockThemePlayCountDialog(mContext,gameTheme);
            }
            if (dlg != null) {
                dlg.setListener(new DlgBtnClickListener() {
                    @Override
                    public void onClick(int btnIndex) {
                        EventLogUtil.logEvent(eventPrefix + "开始普通游戏");
                        if (listener != null) {
                            listener.gotoNormalGame();
                        }
                    }
                });
                dlg.show();
            }
        }
    }

    /**
     * Posts to the main-looper handler; a null action is ignored.
     */
    private void runOnUIThread(Runnable action) {
        if (handler != null && action != null) {
            handler.post(action);
        }
    }


    /**
     * Receives download events for one theme and mirrors them on whichever row currently shows
     * that theme. The row is held through a WeakReference, so a listener kept by GameThemeManager
     * does not keep a discarded row alive; a cleared reference makes every callback do nothing.
     */
    static class DownloadListener implements GameThemeManager.DownloadGameThemeListener {

        private ThemeAdapter adapter = null;
        private WeakReference<Holder> holder = null;
        private GameTheme gameTheme = null;

        public DownloadListener(ThemeAdapter adapter,GameTheme gameTheme, WeakReference<Holder> holder) {
            this.adapter = adapter;
            this.gameTheme = gameTheme;
            this.holder = holder;
        }

        /**
         * Called by setHoldViewByInfo when a row for this theme is bound, so later events update
         * the row on screen rather than one recycled for another theme.
         */
        public void setHolder(WeakReference<Holder> holder) {
            this.holder = holder;
        }

        public void setAdapter(ThemeAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public void onStart() {
            // The reference is checked again inside the runnable because it can be cleared, or the
            // row can be reused for another theme, between posting and running.
            if (holder.get() != null) {
                adapter.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.get() != null && holder.get().curGameTheme.equals(gameTheme)) {
                            holder.get().downloadProgressbar.setVisibility(View.VISIBLE);
                            holder.get().downloadProgressbar.setMax(100);
                            holder.get().downloadProgressbar.setProgress(0);
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final int progress, final int maxProgress, float speed) {
            if (holder.get() != null) {
                adapter.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.get() != null && holder.get().curGameTheme.equals(gameTheme)) {
                            holder.get().downloadProgressbar.setVisibility(View.VISIBLE);
                            // The bar's maximum follows the reported maximum, so progress of 30
                            // out of 60 fills half the bar.
                            holder.get().downloadProgressbar.setMax(maxProgress);
                            holder.get().downloadProgressbar.setProgress(progress);
                        }
                    }
                });
            }
        }

        @Override
        public void onComplete() {
            if (holder.get() != null) {
                adapter.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // On completion the button is re-enabled and the bar hidden, and a full
                        // redraw lets the row show the theme's new store type and button label.
                        if (holder.get() != null && holder.get().curGameTheme.equals(gameTheme)) {
                            holder.get().operateBtn.setEnabled(true);
                            holder.get().downloadProgressbar.setVisibility(View.INVISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(String errorInfo) {
            if (holder.get() != null) {
                adapter.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure restores the same idle state as completion, so the user can tap
                        // download again.
                        if (holder.get() != null && holder.get().curGameTheme.equals(gameTheme)) {
                            holder.get().operateBtn.setEnabled(true);
                            holder.get().downloadProgressbar.setVisibility(View.INVISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a listener with no adapter and an empty reference, so its callbacks do nothing until
     * setHoldViewByInfo attaches a row and this adapter.
     */
    public static GameThemeManager.DownloadGameThemeListener makeDownloadListener(GameTheme gameTheme) {
        return new DownloadListener(null,gameTheme,
                new WeakReference<Holder>(null));
    }

    /**
     * Holds one row's views and the theme bound to it; as the row's click listener it reads
     * curGameTheme at click time, which stays correct across recycling.
     */
    class Holder implements View.OnClickListener {
        public View itemContainer;
        public View infoContainer;
        public View selectMask;
        public ImageView lockMask;
        public ImageView itemBgImage;
        public Button operateBtn;
        public ProgressBar downloadProgressbar;
        public GameTheme curGameTheme;

        private Holder() {}

        @Override
        public void onClick(View v) {
            // Rapid repeated taps are ignored before any sound, dialog or download.
            if (AppSettings.isRepeatedClick())
                return ;
            switch (v.getId()) {
                case R.id.theme_item_container:
                    // Tapping the row applies only unlocked asset or local themes; a locked theme
                    // opens its unlock dialog, while an unlocked online or update theme does
                    // nothing, since its download is started from the button.
                    if (curGameTheme.getStoreType() == GameTheme.Type.online ||
                            curGameTheme.getStoreType() == GameTheme.Type.update ||
                            curGameTheme.isLocked()) {
                        if (curGameTheme.isLocked()) {
                            ClickSoundUtil.getInstance().playSound(0);
                            showUnlockTipDlg(curGameTheme);
                        }
                        break;
                    } else {
                        ClickSoundUtil.getInstance().playSound(0);
                        applyGameTheme(curGameTheme);
                    }

                    break;
                case R.id.theme_item_btn_operate:
                    // A locked theme shows its unlock dialog first, whatever its store type.
                    if (curGameTheme.isLocked()) {
                        ClickSoundUtil.getInstance().playSound(0);
                        showUnlockTipDlg(curGameTheme);
                        break;
                    }

                    if (curGameTheme.getStoreType() == GameTheme.Type.asset ||
                            curGameTheme.getStoreType() == GameTheme.Type.local) {
                        ClickSoundUtil.getInstance().playSound(0);
                        applyGameTheme(curGameTheme);
                    } else if (curGameTheme.getStoreType() == GameTheme.Type.online ||
                            curGameTheme.getStoreType() == GameTheme.Type.update) {
                        // Disabling the button before the request blocks a second download of the
                        // same theme while this one runs; DownloadListener re-enables it on
                        // completion or failure.
                        operateBtn.setEnabled(false);
                        ClickSoundUtil.getInstance().playSound(0);
                        EventLogUtil.logEvent(("Theme--下载主题 " + curGameTheme.getThemeName() +
                                curGameTheme.getThemeId()));
                        GameThemeManager.getInstance().downloadGameTheme(curGameTheme,new DownloadListener(ThemeAdapter.this,
                                curGameTheme,new WeakReference<Holder>(this)));
                    }

                    break;
            }
        }
    }
}
