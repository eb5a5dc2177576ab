/*
 * Stand-in for the MaterialDesign library's switch (com.gc.materialdesign.views.Switch): a small
 * working view. Its listener hears the user's toggles; setChecked from code stays silent.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class Switch extends CheckBox {

    public interface OnCheckListener {
        void onCheck(boolean check);
    }

    private OnCheckListener onCheckListener;

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOncheckListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onCheckListener != null) {
            onCheckListener.onCheck(isChecked());
        }
        return handled;
    }
}
