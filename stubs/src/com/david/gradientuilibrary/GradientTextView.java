/*
 * Stand-in for the gradient UI library's GradientTextView (com.david.gradientuilibrary), not served here:
 * a text whose opacity can be set.
 */
package com.david.gradientuilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GradientTextView extends TextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** alpha from 0 (hidden) to 1 (opaque). */
    public void setTextViewAlpha(float alpha) {
        setTextColor(getCurrentTextColor() & 0x00FFFFFF | ((int) (255 * alpha) << 24));
    }
}
