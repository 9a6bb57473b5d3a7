/*
 * Three-page help dialog for daily challenges: a ViewPager of images paired with a text view, an
 * "n/3" index and prev and next buttons. updateHelpInfo is the one place that syncs curIndex, the
 * text, the pager position and the enabled state of both buttons. Buttons call it with curIndex
 * plus or minus 1, and page swipes reach it through onPageSelected. Prev and next keep the dialog
 * open; the close button and back dismiss it.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class ChallengeHelpDialog extends BaseDialog implements ViewPager.OnPageChangeListener {
    private TextView helpContentTextView = null;
    private TextView indexTextView = null;
    private ImageButton btnPrev = null;
    private ImageButton btnNext = null;
    private ViewPager viewPager = null;

    private HelpAdapter helpAdapter = null;
    /**
     * Starts at -1 so that the first updateHelpInfo(0) call from onCreate passes its equality
     * check and fills in the views.
     */
    private int curIndex = -1;
    /**
     * Text for each page, indexed by pager position; it needs as many entries as the adapter has
     * images.
     */
    private int[] texts = new int[]{R.string.daily_challenge_help_tip1,
                                    R.string.daily_challenge_help_tip2,
                                    R.string.daily_challenge_help_tip3};

    public ChallengeHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_challenge_help);

        helpContentTextView = (TextView) findViewById(R.id.challenge_help_dlg_text_content);
        indexTextView = (TextView) findViewById(R.id.challenge_help_dlg_text_index);
        btnPrev = (ImageButton) findViewById(R.id.challenge_help_dlg_btn_prev);
        btnNext = (ImageButton) findViewById(R.id.challenge_help_dlg_btn_next);
        ImageButton btnClose = (ImageButton) findViewById(R.id.challenge_help_dlg_btn_close);
        viewPager = (ViewPager) findViewById(R.id.challenge_help_dlg_view_pager);

        helpAdapter = new HelpAdapter();
        viewPager.setAdapter(helpAdapter);
        viewPager.addOnPageChangeListener(this);

        btnClose.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        ClickSoundUtil.bindClickSound(btnClose);
        ClickSoundUtil.bindClickSound(btnPrev);
        ClickSoundUtil.bindClickSound(btnNext);

        updateHelpInfo(0);
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.challenge_help_dlg_btn_prev:
                // No bounds check here: the arrow for the current end page is disabled. For
                // example, prev is disabled at index 0, so a tap cannot ask for -1.
                updateHelpInfo(curIndex - 1);
                break;
            case R.id.challenge_help_dlg_btn_next:
                updateHelpInfo(curIndex + 1);
                break;
        }
    }

    @Override
    protected boolean isKeepShowAfterClick(int id) {
        switch (id) {
            case R.id.challenge_help_dlg_btn_prev:
            case R.id.challenge_help_dlg_btn_next:
                return true;
        }

        return super.isKeepShowAfterClick(id);
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through dismiss, which reloads banners in BaseBannerDialog.
        this.dismiss();
    }

    private void updateHelpInfo(int index) {
        // This guard breaks the loop between button and pager. setCurrentItem fires
        // onPageSelected, which calls back here with the same index and returns at once.
        if (curIndex != index) {
            curIndex = index;

            // Shows the index as 1-based out of a fixed total of 3, so curIndex 1 shows "2/3".
            indexTextView.setText((curIndex + 1) + "/3");
            helpContentTextView.setText(texts[curIndex]);
            // The pager only needs moving when a button caused the change; after a swipe it
            // already shows that page.
            if (viewPager.getCurrentItem() != curIndex) {
                viewPager.setCurrentItem(curIndex, true);
            }

            // Prev is disabled on the first page and next on the last, which is index 2 for three
            // images.
            btnPrev.setEnabled(curIndex == 0 ? false : true);
            btnNext.setEnabled(curIndex == helpAdapter.getCount() - 1 ? false : true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        updateHelpInfo(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds each page in code: a RelativeLayout that centres one image, with the layout's view id
     * set to that image's drawable resource id so the returned key can be matched back to it.
     */
    class HelpAdapter extends PagerAdapter {
        private int[] images = new int[] {R.drawable.challenge_help_image1, R.drawable.challenge_help_image2, R.drawable.challenge_help_image3};

        public HelpAdapter() {
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key is the Integer drawable id returned by instantiateItem, so a view matches
            // when its id equals that key.
            return view.getId() == (Integer)object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout rl = new RelativeLayout(getContext());

            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(images[position]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rl.addView(image, layoutParams);
            rl.setId(images[position]);

            // Each page fills the container and is added at its own position index.
            container.addView(rl, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return images[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeViewAt(position);
        }
    }
}
