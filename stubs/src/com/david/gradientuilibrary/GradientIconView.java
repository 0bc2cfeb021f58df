/*
 * Stand-in for the gradient UI library's GradientIconView (com.david.gradientuilibrary), not served here:
 * an icon whose opacity can be set.
 */
package com.david.gradientuilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GradientIconView extends ImageView {

    public GradientIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** alpha from 0 (hidden) to 1 (opaque). */
    public void setIconAlpha(float alpha) {
        setImageAlpha((int) (255 * alpha));
    }
}
