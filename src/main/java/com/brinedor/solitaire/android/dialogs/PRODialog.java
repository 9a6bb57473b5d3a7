/*
 * Shows an upgrade offer whose pay button is labelled with the price text passed to the
 * constructor, and presses reach onClick through the base dialog.
 */
package com.brinedor.solitaire.android.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.brinedor.solitaire.android.R;

public class PRODialog extends BaseNoBannerDialog {

    private String price;

    public PRODialog(Context context, String price) {
        super(context);

        this.price = price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_pro);
        Button payBtn = (Button) findViewById(R.id.pro_dlg_btn_pay);
        payBtn.setOnClickListener(this);
        payBtn.setText(price);
    }

    @Override
    public void onClick(int id) {
        // Every id leads to choice 0, since the pay button is the only view registered with a
        // listener.
        click(0);
    }
}
