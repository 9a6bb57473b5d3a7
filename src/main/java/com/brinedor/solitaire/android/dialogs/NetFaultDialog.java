/*
 * Shows a notice with one acknowledge button. Its text and button label come from resource ids
 * that replace the layout's own text only when they are positive, so the one-argument constructor
 * keeps the layout defaults. Any click reports index 0.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.solitaire.android.R;

public class NetFaultDialog extends BaseNoBannerDialog {
    private int contentTextResId = 0;
    private int btnTextResId = 0;

    public NetFaultDialog(Context context) {
        super(context);
    }

    public NetFaultDialog(Context context, int btnTextResId, int contentTextResId) {
        super(context);

        this.btnTextResId = btnTextResId;
        this.contentTextResId = contentTextResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_net_fault);
        TextView tvContent = (TextView)findViewById(R.id.net_dlg_content);
        Button btnKnow = (Button)findViewById(R.id.net_dlg_btn_know);

        btnKnow.setOnClickListener(this);

        // Zero means no override, so the text written in the layout stays.
        if (contentTextResId > 0) {
            tvContent.setText(contentTextResId);
        }
        if (btnTextResId > 0) {
            btnKnow.setText(btnTextResId);
        }
    }


    @Override
    public void onClick(int viewId) {
        click(0);
    }
}
