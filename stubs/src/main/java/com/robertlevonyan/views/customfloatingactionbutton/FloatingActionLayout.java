// Stand-in for the third-party floating action layout view (not served by any registry here):
// a round, tintable FrameLayout with the members that this app's activities and layouts use.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FloatingActionLayout extends FrameLayout {

    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFFFFF);
        setBackground(circle);
        setClickable(true);
    }

    public void setFabColor(int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
