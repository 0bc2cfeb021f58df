package com.neusoft.gopaydl.core.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left out of the view, and comes in again from the right.
 */
public class AutoScrollTextView extends TextView {

    private float textLength;
    private float viewWidth;
    private float step;
    private boolean isStarting = false;
    private Paint paint;
    private String text = "";

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Measures the text; the view's width, until it is laid out, is the screen's.
     */
    public void init(WindowManager windowManager) {
        paint = getPaint();
        paint.setColor(getCurrentTextColor());
        text = getText().toString();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0 && null != windowManager) {
            viewWidth = windowManager.getDefaultDisplay().getWidth();
        }
        step = 0;
    }

    public void startScroll() {
        isStarting = true;
        invalidate();
    }

    public void stopScroll() {
        isStarting = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == paint) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawText(text, -step, (getHeight() - paint.descent() - paint.ascent()) / 2, paint);
        if (!isStarting) {
            return;
        }
        step += 1;
        if (step > textLength) {
            step = -viewWidth;
        }
        invalidate();
    }
}
