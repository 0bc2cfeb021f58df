/*
 * Stand-in for the image slider library's DefaultSliderView (com.daimajia.slider), not served here: a
 * slide that is just its image.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class DefaultSliderView extends BaseSliderView {

    private ImageView view;

    public DefaultSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        if (null == view) {
            view = new ImageView(getContext());
            bindEventAndShow(view, view);
        }
        return view;
    }
}
