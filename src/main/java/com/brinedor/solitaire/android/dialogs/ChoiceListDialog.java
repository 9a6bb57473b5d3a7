/*
 * Shows a titled list of string resources as a single-choice dialog and highlights the row at the
 * current selection index. Tapping a row plays a click sound, stores that row as the selection,
 * redraws the list, passes the row index to the registered listener and then dismisses. The inner
 * adapter reads the dialog's selection index each time it builds a row, so changing that index
 * only shows after the list redraws.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class ChoiceListDialog extends BaseBannerDialog implements AdapterView.OnItemClickListener {
    private String title = null;
    private ListItemAdapter listItemAdapter = null;
    /**
     * Taken from the constructor without a range check. An index outside the list, such as -1,
     * simply highlights no row.
     */
    private int curSelIndex = 0;
    private ChoiceClickListener listener = null;

    public ChoiceListDialog(Context context, String title, int[] textResIds, int curSelIndex) {
        super(context, R.style.CustomDialog);
        this.title = title;
        // The adapter keeps the array it is given. A null array makes getCount throw once the list
        // asks for its size.
        this.listItemAdapter = new ListItemAdapter(textResIds);
        this.curSelIndex = curSelIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choice_list);
        TextView tvTitle = (TextView)findViewById(R.id.dialog_title);
        ListView listView = (ListView)findViewById(R.id.list_view);

        tvTitle.setText(this.title);
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(this);
        // A transparent selector stops the list's own press highlight, so only the background set
        // in getView marks the chosen row.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        ClickSoundUtil.getInstance().playSound(0);

        // Stores the index before the callback, so the highlight and the reported value are the
        // same row.
        curSelIndex = index;
        listItemAdapter.notifyDataSetChanged();

        // With no listener set, the tap still updates the selection and closes the dialog.
        if (listener != null)
        {
            listener.onChoiceClick(index);
        }

        dismiss();
    }

    public void setListener(ChoiceClickListener listener) {
        this.listener = listener;
    }

    public interface ChoiceClickListener {
        abstract public void onChoiceClick(int index);
    }

    class ListItemAdapter extends BaseAdapter {
        int[] textResIds = null;

        public ListItemAdapter(int[] textResIds) {
            this.textResIds = textResIds;
        }

        @Override
        public int getCount() {
            return textResIds.length;
        }

        @Override
        public Object getItem(int i) {
            return textResIds[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemViewHolder itemViewHolder = null;
            if (view == null)
            {
                view = LayoutInflater.from(getContext()).inflate(R.layout.list_view_item, null);
                itemViewHolder = new ItemViewHolder();

                itemViewHolder.textView = (TextView)view.findViewById(R.id.list_view_item_text);
                view.setTag(itemViewHolder);
            }
            else
            {
                // A recycled row already carries its holder from the inflate branch, so the
                // TextView lookup is skipped.
                itemViewHolder = (ItemViewHolder) view.getTag();
            }

            // This is the int overload, so each array entry must be a valid string resource id.
            itemViewHolder.textView.setText(textResIds[i]);
            if (curSelIndex == i)
            {
                itemViewHolder.textView.setBackgroundResource(R.drawable.list_item_selected_bg);
            }
            else
            {
                // The background is reset on every call. Otherwise a recycled view that once
                // showed the selected row would keep its highlight.
                itemViewHolder.textView.setBackgroundColor(Color.TRANSPARENT);
            }

            return view;
        }
    }
    class ItemViewHolder {
        public TextView textView = null;
    }
}
