/*
 * Stand-in for the image slider library's BaseSliderView (com.daimajia.slider), not served here: a slide
 * that shows its image resource, or fetches its image URL in the background (the listener's onStart and
 * onEnd around it), with the empty image for no URL and the error image for a failed fetch, and that
 * reports taps.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * A slide's settings, set through chained calls, are read when a subclass binds its view;
 * bindEventAndShow wires the tap listener, maps the scale type, then shows a resource or fetches
 * the URL on a new thread and posts the result back to the view.
 */
public abstract class BaseSliderView {

    public enum ScaleType { CenterCrop, CenterInside, Fit, FitCenterCrop }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public interface ImageLoadListener {
        void onStart(BaseSliderView target);

        void onEnd(boolean result, BaseSliderView target);
    }

    protected final Context mContext;
    private String url;
    private int res;
    private int emptyRes;
    private int errorRes;
    private ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener onSliderClickListener;
    private ImageLoadListener imageLoadListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView image(int res) {
        this.res = res;
        return this;
    }

    public BaseSliderView empty(int res) {
        emptyRes = res;
        return this;
    }

    public BaseSliderView error(int res) {
        errorRes = res;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        onSliderClickListener = listener;
        return this;
    }

    public void setOnImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return url;
    }

    /** The slide's view, built once. */
    public abstract View getView();

    protected void bindEventAndShow(View view, final ImageView target) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSliderClickListener) {
                    onSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        target.setScaleType(scaleType == ScaleType.Fit ? ImageView.ScaleType.FIT_XY
                : scaleType == ScaleType.CenterInside ? ImageView.ScaleType.CENTER_INSIDE : ImageView.ScaleType.CENTER_CROP);
        if (null != imageLoadListener) {
            imageLoadListener.onStart(this);
        }
        if (null == url || url.isEmpty()) {
            target.setImageResource(0 != res ? res : emptyRes);
            return;
        }
        target.setImageResource(res);
        final String from = url;
        // Each bind fetches on its own thread with no cache and no way to cancel, unlike the
        // library, which loads through a caching image loader.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(from).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap loaded = bitmap;
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != loaded) {
                            target.setImageBitmap(loaded);
                        } else {
                            target.setImageResource(errorRes);
                        }
                        if (null != imageLoadListener) {
                            imageLoadListener.onEnd(null != loaded, BaseSliderView.this);
                        }
                    }
                });
            }
        }).start();
    }
}
