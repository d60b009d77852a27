package com.lorbevia.advanced.dictionary;

import com.lorbevia.dictionary.english.malayalam.R;

/**
 * Attribute sets of the app's custom views, declared in res/values/attrs.xml.
 */
public final class Styleable {
    /**
     * Index 0 is the swipe attribute.
     */
    public static final int[] SWIPE_CONTROLLED_VIEW_PAGER = R.styleable.SwipeControlledViewPager;

    private Styleable() {
    }
}
