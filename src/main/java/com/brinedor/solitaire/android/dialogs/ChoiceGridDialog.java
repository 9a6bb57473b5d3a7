/*
 * Grid picker dialog with banners. It shows one image per SelectObject, highlights the one whose
 * id equals curSelID and covers locked ones with a mask. Tapping an unlocked item reports its grid
 * position, not its SelectObject id, to the ChoiceClickListener and dismisses the dialog. Tapping
 * a locked item opens a CommonDialog asking for a rating; a yes answer opens the store page,
 * records the app as praised and redraws the grid unlocked. isAppPraised, read once from
 * AppSettings at construction, is shared by the click handler and the adapter.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.EventLogUtil;
import com.brinedor.solitaire.android.R;

import unnamed.AppSettings;

public class ChoiceGridDialog extends BaseBannerDialog implements AdapterView.OnItemClickListener {
	/**
	 * One grid cell: id is compared with curSelID for the highlight, resId is the image shown, and
	 * isNeedRateToUnlock locks the cell until the app is praised.
	 */
	public static class SelectObject {
		public int id = 0;
		public int resId = 0;
		public boolean isNeedRateToUnlock = false;
		
		public SelectObject(int id, int resId, boolean isNeedRateToUnlock) {
			this.id = id;
			this.resId = resId;
			this.isNeedRateToUnlock = isNeedRateToUnlock;
		}
		
		public SelectObject(int id, int resId) {
			this(id, resId, false);
		}
	}
	
	public interface ChoiceClickListener {
		void onChoiceClick(int id);
	}
	
	private String title = null;
	private int curSelID = 0;
	private GridAdapter gridAdapter = null;
	private ChoiceClickListener listener = null;
	/**
	 * Applied to the GridView only in onCreate, so it must be set before the dialog is first
	 * shown. A value of 1 also switches getView to the wide mask and selection drawables.
	 */
	private int numColumns = 3;
	/**
	 * Cached praise flag, set in place after a rating so the grid unlocks without reading settings
	 * again.
	 */
	private boolean isAppPraised = false;
	
	public ChoiceGridDialog(Context context, String title, SelectObject[] selectObjects, int curSelID) {
		super(context, R.style.CustomDialog);
		
		this.title = title;
		gridAdapter = new GridAdapter(selectObjects);
		this.curSelID = curSelID;
		
		isAppPraised = AppSettings.isAppPraised(context);
	}

	public void setNumColumns(int num) {
		this.numColumns = num;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_choice);
		
		TextView titleTextView = (TextView)findViewById(R.id.dialog_title);
		GridView gridView = (GridView)findViewById(R.id.grid_view);
		gridView.setNumColumns(numColumns);
		
		titleTextView.setText(title);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Sound 0 plays on every tap, whether the item is locked or not.
		ClickSoundUtil.getInstance().playSound(0);
		if (gridAdapter.isNeedRate(position)) {
            EventLogUtil.logEvent("用户点击待评分解锁素材");
			CommonDialog rateDlg = new CommonDialog(getContext(), R.string.rate_to_unlock, R.string.rate_no, R.string.rate_yes, new DlgBtnClickListener() {
				@Override
				public void onClick(int status) {
					// Only status 1 opens the store; any other status leaves the item locked and
					// the grid unchanged.
					if (status == 1) {
						try {
							// Points to this app's own package. If no app handles the link,
							// startActivity throws before markAppPraised, so the item stays
							// locked.
							Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getContext().startActivity(intent);
							
							AppSettings.markAppPraised(getContext());
							isAppPraised = true;
							gridAdapter.notifyDataSetChanged();

                            EventLogUtil.logEvent("用户评分解锁素材");
						} catch (ActivityNotFoundException anfe) {
				            Log.e("open android store", "Call failed", anfe);
				        }
					}
				}
			});
			rateDlg.show();
		}
		else {
			gridAdapter.notifyDataSetChanged();
			
			if (listener != null) {
				listener.onChoiceClick(position);
			}
			
			dismiss();
		}
	}
	
	public void setListener(ChoiceClickListener listener) {
		this.listener = listener;
	}
	
	class GridAdapter extends BaseAdapter {
		SelectObject[] selectObjects = null;
	
		public GridAdapter(SelectObject[] objects) {
			this.selectObjects = objects;
		}
		
		public boolean isNeedRate(int position) {
			// An item is locked only while it needs a rating and the app is not yet praised; after
			// praise, every item unlocks.
			return selectObjects[position].isNeedRateToUnlock && !isAppPraised;
		}
		
		@Override
		public int getCount() {
			return selectObjects.length;
		}
	
		@Override
		public Object getItem(int position) {
			return selectObjects[position];
		}
	
		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so clicks are told apart by position alone.
			return 0;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holderView = null;
			
			// A new cell inflates the layout and caches its child views in the tag; a recycled
			// cell reuses them. Each branch below must therefore reset the mask and background to
			// clear state left from an earlier item.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_view_item, null);

				holderView = new ItemViewHolder();
				holderView.backgroundView = convertView.findViewById(R.id.grid_view_item_bg);
				holderView.imageView = (ImageView)convertView.findViewById(R.id.grid_view_item_image);
				holderView.maskView = (ImageView)convertView.findViewById(R.id.grid_view_item_image_mask);
				
				convertView.setTag(holderView);
			}
			else {
				holderView = (ItemViewHolder)convertView.getTag();
			}
			
			holderView.imageView.setImageResource(selectObjects[position].resId);
			if (selectObjects[position].isNeedRateToUnlock && !isAppPraised) {
				if (numColumns == 1) {
					holderView.maskView.setImageResource(R.drawable.item_lock_mask2);
				}
				else {
					holderView.maskView.setImageResource(R.drawable.item_lock_mask);
				}
				holderView.maskView.setVisibility(View.VISIBLE);
			}
			else {
				holderView.maskView.setVisibility(View.GONE);
			}
			
			if (curSelID == selectObjects[position].id) {
				if (numColumns == 1) {
					holderView.imageView.setBackgroundResource(R.drawable.item_selected_bg2);
				}
				else {
					holderView.imageView.setBackgroundResource(R.drawable.item_selected_bg);
				}
			}
			else {
				// Clears the highlight on a recycled cell that earlier showed the selected item.
				holderView.imageView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			return convertView;
		}
	}
	
	class ItemViewHolder {
		public View backgroundView = null;
		public ImageView imageView = null;
		public ImageView maskView = null;
	}
}
