/*
 * In setViewPager, builds one 8dp oval view per adapter page, then listens for page changes. Every
 * dot except the selected one is faded to 30% opacity.
 */
package com.galdatro.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galdatro.R;
import com.galdatro.utils.Convertor;

/**
 * A row of dots, one a page of a ViewPager, with the current page's dot marked.
 */
public class CircleIndicator extends LinearLayout {

    /**
     * Kept as a field so the same listener can be removed before it is added again, which stops
     * repeated setViewPager calls from stacking listeners.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int size = Convertor.dpToPx(getContext(), 8);
        // The pager's adapter must already be set. The count is read once, so the dots do not
        // follow later adapter changes.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            // Each side gets a half-size margin: 8dp dots get 4dp on each side, which leaves 8dp
            // between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(view, params);
        }
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Marks the current page now, because the listener fires only on later changes.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }
}
