package com.brinedor.solitaire.android.dialogs;

/**
 * Callback shared by the dialogs; each dialog defines its own mapping from buttons to indices.
 */
public interface DlgBtnClickListener {
    /**
     * @param index   the index of the clicked dialog button
     */
    public void onClick(int index);
}
