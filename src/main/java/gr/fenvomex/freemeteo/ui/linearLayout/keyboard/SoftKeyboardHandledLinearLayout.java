package gr.fenvomex.freemeteo.ui.linearLayout.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the Search Location screen, whose content the soft keyboard resizes (the
 * activity's adjustResize).
 */
public class SoftKeyboardHandledLinearLayout extends LinearLayout {

    public SoftKeyboardHandledLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyboardHandledLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
