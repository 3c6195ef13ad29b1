/*
 * Contract for filling an article's title, source row and read-more row from one Promotion.
 */
package com.aldenor.homebase.ui.pager;

import android.widget.TextView;

import com.aldenor.homebase.model.content.Promotion;

public interface ArticleBinder {

    void bind(Promotion article, TextView titleView, FromLayout fromLayout, ReadMoreLayout readMoreLayout);
    
}
