/*
 * Backs a ListView in which each row holds up to two wallpapers. The flat model list is split into
 * rows of two. A row with an entry whose thumbnail URL is the WALLPAPER_AD_URL marker is sorted
 * and drawn as an ad row: one item view plus a placeholder frame. Every other row is drawn as two
 * item views. Row views are built in code, sized from the screen width, and reused through holder
 * objects, one holder class per view type. Clicks on either kind of cell go to a single
 * ItemClickListener with the clicked model, and curWallpaperModel is passed to each ordinary cell
 * when it is bound.
 */
package com.brinedor.solitaire.wallpaper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fgames.ui.solitaire.R;
import com.brinedor.solitaire.wallpaper.model.WallpaperModel;
import com.brinedor.solitaire.wallpaper.views.WallpaperItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.DisplayUtil;

public class WallpaperListAdapter extends BaseAdapter {

    private static final String TAG = "WallpaperListAdapter";
    private static final int TYPE_AD_CELL = 0;
    private static final int TYPE_WALLPAPER_CELL = 1;
    /**
     * Marker thumbnail URL that flags an ad entry. isAdCellItemInfo compares against it with ==,
     * so it matches only this exact String instance.
     */
    public static final String WALLPAPER_AD_URL = "!!wallpaper_ad_url";
    private Context ctx;
    /**
     * Rows of the list, each an ArrayList of zero to two models. buildItemsByArray rebuilds the
     * whole list.
     */
    private List<ArrayList<WallpaperModel>> items;

    private LayoutInflater mInflater;
    private ItemClickListener mLisener;
    /**
     * Passed to ordinary cells when they are bound; ad cells get null instead. A change reaches
     * rows already on screen only after notifyDataSetChanged.
     */
    private WallpaperModel curWallpaperModel = null;

    /**
     * Ad cells report clicks through WallpaperItemView's own listener, which supplies the model.
     * Ordinary cells use a View click listener and read the model back from the view.
     */
    private WallpaperItemView.ItemListener adCellListener = new WallpaperItemView.ItemListener() {
        @Override
        public void onItemClick(WallpaperModel adWallpaperModel, View view) {
            if(mLisener != null)
                mLisener.onWallpaperClick(adWallpaperModel);
        }
    };


    public WallpaperListAdapter(Context context, ArrayList<WallpaperModel> wallpaperModels) {
        super();
        this.ctx = context;
        this.items = new ArrayList<ArrayList<WallpaperModel>>();
        mInflater = LayoutInflater.from(context);
        // Rows are built at construction, so the adapter can be shown before setItemInfos is ever
        // called.
        buildItemsByArray(wallpaperModels);
    }

    public void setCurWallpaperModel(WallpaperModel curWallpaperModel) {
        this.curWallpaperModel = curWallpaperModel;
    }

    public interface ItemClickListener{
        public void onWallpaperClick(WallpaperModel wallpaperModel) ;
    }

    public void setItemLisener(ItemClickListener itemLisener) {
        this.mLisener = itemLisener;
    }

    private void buildItemsByArray(ArrayList<WallpaperModel> wallpaperModels) {
        if (items != null)
            items.clear();

        if (wallpaperModels != null && wallpaperModels.size() > 0) {

            int list_size = wallpaperModels.size();
            int item_size = 2;
            // The row count rounds up: 5 models give ceil(5/2) = 3 rows, holding [0,1], [2,3] and
            // [4].
            int times = (int) Math.ceil((float) list_size / item_size);

            for (int i = 0; i < times; i++) {
                ArrayList<WallpaperModel> array = new ArrayList<WallpaperModel>(item_size);
                for (int k = 0; k < item_size; k++) {
                    int idx = i * item_size + k;
                    if (idx < list_size) {
                        WallpaperModel o = wallpaperModels.get(idx);
                        // Null models are skipped, so a row can have fewer than two entries or
                        // none. An empty row is still added and is drawn as an ordinary row with
                        // both cells invisible.
                        if (o != null) {
                            array.add(o);
                        }
                    }
                }

                if (isAdCellItemInfo(array)) {
                    // order by the first character of the thumbnail url, descending
                    Collections.sort(array, new Comparator<Object>() {
                        public int compare(Object arg0, Object arg1) {
                            int result = 0;
                            if(arg0 instanceof WallpaperModel && arg1 instanceof WallpaperModel) {
                                WallpaperModel wp1 = (WallpaperModel)arg0;
                                WallpaperModel wp2 = (WallpaperModel)arg1;
                                // The model whose thumbnail starts with the higher character comes
                                // first. For example, a thumbnail starting with 'h' sorts ahead of
                                // the marker, which starts with '!'.
                                result = (wp1.thumb_url.charAt(0) > wp2.thumb_url.charAt(0)) ? -1 : 1;
                            }

                            return result;
                        }
                    });

                }

                items.add(array);
            }
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows map to type 0 and all others to type 1. Both values must stay below the 2
        // returned by getViewTypeCount.
        return  items != null ? (isAdCellItemInfo(items.get(position)) ? TYPE_AD_CELL : TYPE_WALLPAPER_CELL) : TYPE_WALLPAPER_CELL;
    }


    private boolean isAdCellItemInfo(List<WallpaperModel> wallpaperModels) {
        if (wallpaperModels != null && wallpaperModels.size() > 0) {
            for (int i = 0; i < wallpaperModels.size(); i++) {
                WallpaperModel model = wallpaperModels.get(i);
                if (model.thumb_url == WALLPAPER_AD_URL) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the ListView recycles views per type, so a convertView's tag is always
        // the holder class that matches the row's type.
        return 2;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are stored as ArrayList<WallpaperModel>, so this unchecked cast holds.
        List<WallpaperModel> infos = (List<WallpaperModel>) getItem(position);
        int type = getItemViewType(position);

        if(type == TYPE_WALLPAPER_CELL) {
            CellHolder holder;
            if (convertView == null) {
                holder = new CellHolder();
                convertView = createCellItemsViewforHolder(holder);
                convertView.setTag(holder);
            } else {
                holder = (CellHolder)convertView.getTag();
            }
            if (infos != null) {
                setHoldViewByInfo(holder, infos);
            }
        }
        else if(type == TYPE_AD_CELL) {
            AdCellHolder adHolder;
            if (convertView == null) {
                adHolder = new AdCellHolder();
                convertView = createAdCellItemsView(adHolder);
                convertView.setTag(adHolder);

            } else {
                adHolder = (AdCellHolder)convertView.getTag();
            }
            if (infos != null) {
                setADHoldViewByInfo(adHolder, infos);
            }
        }

        return convertView;
    }

    static class CellHolder {
        public WallpaperItemView first;
        public WallpaperItemView second;

        private CellHolder() {}
    }

    static class AdCellHolder {
        public WallpaperItemView itemView;
        public FrameLayout container;

        private AdCellHolder() {}
    }

    private void setADHoldViewByInfo(AdCellHolder holder, List<WallpaperModel> infos) {
        if (infos != null && holder != null) {

            // The item view is shown when the row has any entry; the placeholder frame is shown
            // only when the row has two.
            holder.itemView.setVisibility(infos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.container.setVisibility(infos.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            if (infos.size() > 1) {
                holder.itemView.setModel(infos.get(0), null);
            } else if (infos.size() > 0) {
                holder.itemView.setModel(infos.get(0), null);
            }
        }
    }

    private View createAdCellItemsView(AdCellHolder holder) {
        FrameLayout root_cell_layout = new FrameLayout(ctx);

        WallpaperItemView first = new WallpaperItemView(ctx);
        first.setItemLisener(adCellListener);
        FrameLayout container = new FrameLayout(ctx);

        holder.itemView = first;
        holder.container = container;

        root_cell_layout.addView(first, 0);
        root_cell_layout.addView(container, 1);

        // Uses the same sizing as ordinary cells: width is (screen - 3 margins) / 2 and height is
        // 16/9 of that. With 1080 px and a 30 px margin this gives 495 x 880.
        float screen_width = ctx.getResources().getDisplayMetrics().widthPixels;
        float margin_10 = DisplayUtil.dpToPx(ctx, 10.0F);
        float view_width = (screen_width - (3 * margin_10)) / 2;
        float view_height = view_width * (16f/9f);

        RelativeLayout.LayoutParams params2;
        {
            // first has already been added to the FrameLayout, so its layout params are
            // FrameLayout params. This cast depends on addView having run first.
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) first
                    .getLayoutParams();
            params1.width = (int) view_width;
            // The first slot starts one margin from the left edge, 30 px in the example.
            params1.setMargins((int) (0 * view_width + (0 + 1) * margin_10), (int) margin_10, 0, 0);
            first.setLayoutParams(params1);


            ImageView first_iv = (ImageView) first.findViewById(R.id.img_thumb);
            params2 = (RelativeLayout.LayoutParams) first_iv.getLayoutParams();
            params2.width = (int) view_width;
            params2.height = (int) view_height;
            first_iv.setLayoutParams(params2);
        }

        {
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) container
                    .getLayoutParams();
            params1.width = (int) view_width;
            params2.height = (int) view_height;
            // The frame takes the second slot, 495 + 2*30 = 555 px from the left in the example.
            params1.setMargins((int) (1 * view_width + (1 + 1) * margin_10), (int) margin_10, 0, 0);
            container.setLayoutParams(params1);
        }



        return root_cell_layout;
    }

    /**
     * Rebuilds all rows from the new list and tells the ListView to redraw. Visible rows are bound
     * again through their recycled holders.
     */
    public void setItemInfos(ArrayList<WallpaperModel> wallpaperModels) {
        buildItemsByArray(wallpaperModels);
        this.notifyDataSetChanged();
    }

    private View createCellItemsViewforHolder(CellHolder holder) {
        FrameLayout root_cell_layout = new FrameLayout(ctx);
        WallpaperItemView first = new WallpaperItemView(ctx);
        WallpaperItemView second = new WallpaperItemView(ctx);

        first.setOnClickListener(new CellClickListener(first));
        second.setOnClickListener(new CellClickListener(second));
        holder.first = first;
        holder.second = second;
        root_cell_layout.addView(first, 0);
        root_cell_layout.addView(second, 1);

        // margin_top is 0 dp, so it drops out of the width and offset sums below.
        float margin_top = DisplayUtil.dpToPx(ctx, 0.0F);
        float screen_width = ctx.getResources().getDisplayMetrics().widthPixels;
        float margin = DisplayUtil.dpToPx(ctx, 10.0F);
        // Two cells and three gaps fill the width: (1080 - 90) / 2 = 495 px, and 495 * 16/9 = 880
        // px high.
        float view_width = (screen_width - (2 * margin_top) - (3 * margin)) / 2;
        float view_height = view_width * (16f/9f);

        int count = root_cell_layout.getChildCount();
        for (int index = 0; index < count; index++) {
            WallpaperItemView view = (WallpaperItemView) root_cell_layout.getChildAt(index);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) view.getLayoutParams();

            params1.width = (int) view_width;
            // Left offsets: index 0 gets one margin (30 px) and index 1 gets width + 2 margins
            // (555 px). That leaves one margin at the right edge: 555 + 495 + 30 = 1080.
            params1.setMargins((int) (index * view_width + (index + 1) * margin + margin_top), (int) margin, 0, 0);
            view.setLayoutParams(params1);


            ImageView first_iv = (ImageView) view.findViewById(R.id.img_thumb);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) first_iv.getLayoutParams();
            params2.width = (int) view_width;
            params2.height = (int) view_height;
            first_iv.setLayoutParams(params2);
        }

        return root_cell_layout;
    }

    private void setHoldViewByInfo(CellHolder holder, List<WallpaperModel> infos) {
        if (infos != null && holder != null) {

            holder.first.setVisibility(infos.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            // In a row with one entry the second cell is hidden and not rebound, so it keeps
            // whatever model it was last given.
            holder.second.setVisibility(infos.size() > 1 ? View.VISIBLE : View.INVISIBLE);

            if (infos.size() > 1) {
                holder.second.setModel(infos.get(1), curWallpaperModel);
                holder.first.setModel(infos.get(0), curWallpaperModel);
            } else if (infos.size() > 0) {
                holder.first.setModel(infos.get(0), curWallpaperModel);
            }
        }
    }

    /**
     * Keeps the cell it is attached to, so a click reports the model currently bound to that
     * recycled view, not the one present when the listener was created.
     */
    class CellClickListener implements View.OnClickListener {

        WallpaperItemView itemView;

        CellClickListener(WallpaperItemView itemView) {
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            Log.v("WallpaperListAdapter", "WallpaperListAdapter" + ":click");

            // Clicks that happen before a listener is set are ignored.
            if(mLisener != null) {
                WallpaperModel wallpaperModel = itemView.getModel();
                mLisener.onWallpaperClick(wallpaperModel);
            }
        }
    }


}
