/*
 * Lets the user build a custom theme by picking a card face, a card back and a table texture from
 * three tabs. Each tab switch rebuilds the RecyclerView with a new adapter whose list and layout
 * depend on curTextureType, which the adapter and view holders read at construction, binding and
 * click time. Clicking an item writes the chosen texture ID into the shared customGameTheme, saves
 * it through GameThemeManager at once and redraws the list so the selection mark moves. Apply logs
 * the combination and finishes with RESULT_OK, while back finishes without setting a result,
 * although earlier picks are already saved.
 */
package com.brinedor.solitaire.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.brinedor.solitaire.android.theme.GameTheme;
import com.brinedor.solitaire.android.theme.GameThemeManager;
import com.brinedor.solitaire.android.views.DividerItemDecoration;

import java.util.List;

public class CustomGameThemeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    enum TextureType {
        card_face,
        card_back,
        card_table,
    }

    private GameThemeManager gameThemeManager = null;
    private GameTheme customGameTheme = null;
    private RecyclerView recyclerView = null;

    /**
     * Starts null so the first changeRecyclerView call, for card faces from onCreate, always
     * passes its same-type check.
     */
    private TextureType curTextureType = null;
    /**
     * Replaced on every tab change; view holder clicks call notifyDataSetChanged on whichever
     * adapter is current.
     */
    private CustomThemeAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_game_theme);
        gameThemeManager = GameThemeManager.getInstance();
        customGameTheme = gameThemeManager.getCustomGameTheme();

        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        RadioGroup tab = (RadioGroup)findViewById(R.id.custom_theme_tab);
        tab.setOnCheckedChangeListener(this);
        changeRecyclerView(TextureType.card_face);
    }

    /**
     * Does nothing when the tab is already shown. curTextureType is set before the new
     * CustomThemeAdapter is built because the adapter constructor picks its list from it;
     * reversing the order would load the previous tab's textures. Faces use 1 column in portrait
     * and 2 in landscape, while backs and tables use 3 and 5.
     */
    private void changeRecyclerView(TextureType type){
        if(curTextureType != type) {
            GridLayoutManager gridLayoutManager = null;
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            curTextureType = type;
            if(type == TextureType.card_face){
                int columns = isLandscape ? 2 : 1;
                gridLayoutManager = new GridLayoutManager(this, columns);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new CustomThemeAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
            }else if(type == TextureType.card_table){
                int columns = isLandscape ? 5 : 3;
                gridLayoutManager = new GridLayoutManager(this, columns);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new CustomThemeAdapter();
                recyclerView.setAdapter(adapter);
                // The table tab shows the currently chosen table image behind the grid, in the
                // variant matching the orientation; the other tabs set a transparent background.
                recyclerView.setBackgroundDrawable(gameThemeManager.getCardTableImage(customGameTheme.getCardTableID(), isLandscape));
            }else {
                int columns = isLandscape ? 5 : 3;
                gridLayoutManager = new GridLayoutManager(this, columns);
                recyclerView.setLayoutManager(gridLayoutManager);
                adapter = new CustomThemeAdapter();
                recyclerView.setAdapter(adapter);
                recyclerView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any ID other than the three tabs is ignored and leaves the current list in place.
        switch (checkedId){
            case R.id.custom_theme_tab_card_face:
                changeRecyclerView(TextureType.card_face);
                break;
            case R.id.custom_theme_tab_card_back:
                changeRecyclerView(TextureType.card_back);
                break;
            case R.id.custom_theme_tab_card_table:
                changeRecyclerView(TextureType.card_table);
                break;
        }
    }

    public void onBack(View view){
        ClickSoundUtil.getInstance().playSound(0);
        onBackPressed();
    }

    public void onApply(View view){
        // The details read, for example, "face:2 back:0 table:1". Nothing is saved here because
        // each item click has already saved the theme.
        EventLogUtil.logEvent("Theme--自定义主题", "搭配组合", String.format("face:%d back:%d table:%d",
                customGameTheme.getCardFaceID(),
                customGameTheme.getCardBackID(),
                customGameTheme.getCardTableID()));
        ClickSoundUtil.getInstance().playSound(0);
        // Only this path sets RESULT_OK; onBackPressed leaves the activity's default
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK);
        finish();
        // Called after finish so that the closing animation becomes the zoom-out.
        overridePendingTransition(0, R.anim.activity_zoomout);
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult reports a cancel, even though any picks made were already
        // saved.
        finish();
        overridePendingTransition(0, R.anim.activity_leftout);
    }

    /**
     * The whole item view is clickable. The holder keeps the TextureInfo it was last bound to, so
     * onClick knows which texture was picked after the holder is recycled and rebound.
     */
    abstract class CustomThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private GameThemeManager.TextureInfo textureInfo = null;

        public CustomThemeViewHolder(Context context, ViewGroup parent, int resId){
            super(LayoutInflater.from(context).inflate(resId, parent, false));
            itemView.setOnClickListener(this);
        }

        public void setData(GameThemeManager.TextureInfo textureInfo){
            this.textureInfo = textureInfo;
            bindData(textureInfo);
        }

        protected abstract void bindData(GameThemeManager.TextureInfo textureInfo);

        @Override
        public void onClick(View view) {
            ClickSoundUtil.getInstance().playSound(0);
            // The switch uses the activity's current tab, not the holder's class, to decide which
            // ID in customGameTheme changes.
            switch (curTextureType){
                case card_face:
                    customGameTheme.setCardFaceID(textureInfo.ID);
                    break;
                case card_table:
                    customGameTheme.setCardTableID(textureInfo.ID);
                    // The table background is refreshed immediately, so the new pick shows behind
                    // the grid.
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    recyclerView.setBackgroundDrawable(gameThemeManager.getCardTableImage(customGameTheme.getCardTableID(), isLandscape));
                    break;
                case card_back:
                    customGameTheme.setCardBackID(textureInfo.ID);
                    break;
            }
            // The whole list is refreshed because the previously selected item must also lose its
            // mark.
            adapter.notifyDataSetChanged();
            // The theme is saved on every click, so leaving with back keeps the change.
            gameThemeManager.saveGameThemeRecord(customGameTheme);
        }
    }

    /**
     * Used only for card faces, view type 1. It swaps between a selected and an unselected icon
     * instead of hiding the mark.
     */
    class SingleColumnViewHolder extends CustomThemeViewHolder{
        private ImageView imageViewTexture = null;
        private ImageView imageViewSelect = null;

        public SingleColumnViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_list);

            imageViewTexture = (ImageView)itemView.findViewById(R.id.item_list_image);
            imageViewSelect = (ImageView)itemView.findViewById(R.id.item_list_select);
        }

        @Override
        protected void bindData(GameThemeManager.TextureInfo textureInfo) {
            imageViewTexture.setImageDrawable(gameThemeManager.getCardFacePreviewImage(textureInfo));
            imageViewSelect.setImageResource(customGameTheme.getCardFaceID() == textureInfo.ID ? R.drawable.selected : R.drawable.unselected);
        }
    }

    /**
     * Grid cell for backs and tables: the check mark shows only on the selected texture and is
     * GONE otherwise. There is no card face branch because faces never get this holder.
     */
    class MultiColumnViewHolder extends CustomThemeViewHolder{
        private ImageView imageViewTexture = null;
        private ImageView imageViewSelect = null;

        public MultiColumnViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_grid);

            imageViewTexture = (ImageView)itemView.findViewById(R.id.item_grid_image);
            imageViewSelect = (ImageView)itemView.findViewById(R.id.item_grid_select);
        }

        @Override
        protected void bindData(GameThemeManager.TextureInfo textureInfo) {
            switch (curTextureType){
                case card_back:
                    imageViewTexture.setImageDrawable(gameThemeManager.getCardBackPreviewImage(textureInfo));
                    imageViewSelect.setVisibility(customGameTheme.getCardBackID() == textureInfo.ID ? View.VISIBLE : View.GONE);
                    break;
                case card_table:
                    imageViewTexture.setImageDrawable(gameThemeManager.getCardTablePreviewImage(textureInfo));
                    imageViewSelect.setVisibility(customGameTheme.getCardTableID() == textureInfo.ID ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    }

    class CustomThemeAdapter extends RecyclerView.Adapter<CustomThemeViewHolder>{
        private List<GameThemeManager.TextureInfo> textureInfoList = null;

        /**
         * The list is fixed at construction from curTextureType; switching tabs builds a new
         * adapter rather than changing this one.
         */
        public CustomThemeAdapter(){
            switch (curTextureType){
                case card_face:
                    textureInfoList = GameThemeManager.getInstance().getAllCardFaces();
                    break;
                case card_back:
                    textureInfoList = GameThemeManager.getInstance().getAllCardBacks();
                    break;
                case card_table:
                    textureInfoList = GameThemeManager.getInstance().getAllCardTables();
                    break;
            }
        }

        @Override
        public CustomThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Matches getItemViewType: type 1 builds a list row, and any other type, in practice
            // 3, builds a grid cell.
            if(viewType == 1){
                return new SingleColumnViewHolder(CustomGameThemeActivity.this, parent);
            }else{
                return new MultiColumnViewHolder(CustomGameThemeActivity.this, parent);
            }
        }

        @Override
        public void onBindViewHolder(CustomThemeViewHolder holder, int position) {
            GameThemeManager.TextureInfo info = getTextureInfo(position);
            // Out-of-range positions yield null and leave the holder as it was.
            if(info != null){
                holder.setData(info);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return textureInfoList == null ? 0 : textureInfoList.size();
        }

        // Card faces use the single-column list layout, backs and tables the grid layout
        @Override
        public int getItemViewType(int position) {
            return curTextureType == TextureType.card_face ? 1 : 3;
        }

        private GameThemeManager.TextureInfo getTextureInfo(int position) {
            return (position >= 0 && textureInfoList != null && position < textureInfoList.size()) ? textureInfoList.get(position) : null;
        }
    }
}
