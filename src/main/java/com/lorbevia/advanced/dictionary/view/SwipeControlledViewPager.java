package com.lorbevia.advanced.dictionary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorbevia.dictionary.english.malayalam.R;

public class SwipeControlledViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public SwipeControlledViewPager(Context context) {
        super(context);
    }

    public SwipeControlledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read whether swiping is enabled, defaulting to true
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwipeControlledViewPager);
        // When the attribute is absent, swiping stays enabled.
        swipeEnabled = array.getBoolean(R.styleable.SwipeControlledViewPager_swipe, true);
        // Recycling returns the TypedArray to the framework's pool, so it must not be read
        // afterwards.
        array.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only handle touch events while swiping is enabled
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only handle touch events while swiping is enabled
        return swipeEnabled && super.onTouchEvent(event);
    }
}
