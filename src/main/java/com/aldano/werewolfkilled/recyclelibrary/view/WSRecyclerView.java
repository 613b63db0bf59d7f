/*
 * Adds nothing to RecyclerView: both constructors pass straight through, and the second one is the
 * constructor used when inflating from XML.
 */
package com.aldano.werewolfkilled.recyclelibrary.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 信誉积分记录的列表，配合 BaseRecyclerAdapter 使用
 */
public class WSRecyclerView extends RecyclerView {

    public WSRecyclerView(Context context) {
        super(context);
    }

    public WSRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
