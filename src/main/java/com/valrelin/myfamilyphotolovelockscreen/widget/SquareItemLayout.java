/*
 * Makes a RelativeLayout always measure as a square whose side is the width its parent offers,
 * ignoring the offered height.
 */
package com.valrelin.myfamilyphotolovelockscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareItemLayout extends RelativeLayout {

    public SquareItemLayout(Context context) {
        super(context);
    }

    public SquareItemLayout(Context context, AttributeSet attrib) {
        super(context, attrib);
    }

    public SquareItemLayout(Context context, AttributeSet attrib, int defStyleAttr) {
        super(context, attrib, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Gives the spec's size for EXACTLY or AT_MOST, but 0 for UNSPECIFIED, so an unbounded
        // width yields a zero-sized square.
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        // Recording the size first lets getMeasuredWidth below return w.
        setMeasuredDimension(w, h);

        // Measure with the width for both dimensions to keep the item square
        int child_measure_spec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        // The superclass measures the children and replaces the recorded size, so width 300 with
        // height 500 ends up 300 by 300.
        super.onMeasure(child_measure_spec, child_measure_spec);
    }
}
