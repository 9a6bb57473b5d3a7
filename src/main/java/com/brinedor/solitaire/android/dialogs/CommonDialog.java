/*
 * Shows a message with two buttons, taking all three texts as string resource ids at construction.
 * The buttons are wired in onCreate, and onClick turns the clicked view id into index 0 for the
 * left button or 1 for the right. It then passes that index to click, which belongs to BaseDialog,
 * along with the listener registered in the constructor.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.solitaire.android.ClickSoundUtil;
import com.brinedor.solitaire.android.R;

public class CommonDialog extends BaseDialog {
    /**
     * All three must be valid string resources, because onCreate passes them to the int setText
     * overloads.
     */
    int contentTextId = 0, leftBtnTextId = 0, rightBtnTextId = 0;

    public CommonDialog(Context context,
                        int contentTextResId,
                        int leftBtnTextResId,
                        int rightBtnTextResId,
                        DlgBtnClickListener listener) {
        super(context);

        setListener(listener);
        this.contentTextId = contentTextResId;
        this.leftBtnTextId = leftBtnTextResId;
        this.rightBtnTextId = rightBtnTextResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_common);

        TextView tvContent = (TextView)findViewById(R.id.common_dlg_text);
        Button btnLeft = (Button)findViewById(R.id.common_dlg_btn_left);
        Button btnRight = (Button)findViewById(R.id.common_dlg_btn_right);

        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);

        tvContent.setText(contentTextId);
        btnLeft.setText(leftBtnTextId);
        btnRight.setText(rightBtnTextId);

        ClickSoundUtil.bindClickSound(btnLeft);
        ClickSoundUtil.bindClickSound(btnRight);
    }

    @Override
    public void onClick(int id) {
        // Any view id other than the two buttons produces no click call.
        if (id == R.id.common_dlg_btn_left)
        {
            click(0);
        }
        else if (id == R.id.common_dlg_btn_right)
        {
            click(1);
        }
    }
}
