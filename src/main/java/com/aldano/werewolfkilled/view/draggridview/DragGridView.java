/*
 * Four-column grid where a long press starts a drag. While the drag lasts, this view consumes
 * every touch and swaps the dragged item into whichever cell is under the finger. Release or
 * cancel ends the drag and clears the dim. The adapter must be a DragAdapter, since it is cast to
 * one.
 */
package com.aldano.werewolfkilled.view.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可长按拖动排序的照片格子（配合 DragAdapter）
 */
public class DragGridView extends GridView {

    /**
     * Current index of the dragged item, or INVALID_POSITION when no drag is active.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                ((DragAdapter) getAdapter()).setHideItem(position);
                // Consuming the long click keeps a normal item click from firing as well.
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragAdapter adapter = (DragAdapter) getAdapter();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Points between cells or outside the grid give INVALID_POSITION and are ignored.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != mDragPosition) {
                    adapter.exchange(mDragPosition, position);
                    // Follows the item to its new index, so the next swap starts from there.
                    mDragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                adapter.setHideItem(INVALID_POSITION);
                break;
            default:
                break;
        }
        // Every event of the drag is consumed, so the grid does not scroll while dragging.
        return true;
    }
}
