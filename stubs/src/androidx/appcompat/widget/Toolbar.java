/*
 * Stand-in for AppCompat's Toolbar (androidx.appcompat), which no registry here serves as a jar: a plain
 * frame that holds the views its layout puts inside it.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
