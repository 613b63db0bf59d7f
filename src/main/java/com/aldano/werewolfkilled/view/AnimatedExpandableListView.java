/*
 * Animates group expansion and collapse in an expandable list by scaling child rows vertically
 * over 300 ms. Expanding sets a marker group on the adapter, so each child row the adapter builds
 * for that group while the marker is set starts a grow-from-zero animation, and a delayed task
 * clears the marker after the duration. Collapsing shrinks the child rows currently on screen and
 * collapses the group only when the last one's animation ends. Expansion animates only when the
 * adapter given to setAdapter is the nested adapter subclass; any other adapter just expands.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展开/收起分组时子项带伸缩动画的 ExpandableListView，配合 AnimatedExpandableListAdapter 使用
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final int ANIMATION_DURATION = 300;
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        this(context, null);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Keeps a typed reference only when the adapter is the animating subclass; any other
        // adapter leaves it null, which turns expandGroupWithAnimation into a plain expandGroup.
        this.adapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    /** 展开分组，新出现的子项自上而下伸展 */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter != null) {
            // Set before expandGroup so that getChildView sees the marker while the list builds
            // the newly shown rows.
            adapter.expandingGroup = groupPos;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clears the marker after the duration, so rows built later for this group by
                    // scrolling or relayout appear without animating.
                    adapter.expandingGroup = -1;
                }
            }, ANIMATION_DURATION);
        }
        return expandGroup(groupPos);
    }

    /** 可见的子项先收缩，动画结束后再收起分组 */
    public boolean collapseGroupWithAnimation(final int groupPos) {
        final List<View> children = new ArrayList<>();
        int first = getFirstVisiblePosition();
        // getChildAt(i) is the row at flat position first + i, so each on-screen row is mapped
        // back to a packed group/child position to pick out the rows of groupPos.
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD && getPackedPositionGroup(packed) == groupPos) {
                children.add(getChildAt(i));
            }
        }
        // With no visible child rows of this group, for example when it is already collapsed or
        // scrolled off screen, nothing needs animating and the group collapses at once.
        if (children.isEmpty()) {
            return collapseGroup(groupPos);
        }
        for (int i = 0; i < children.size(); i++) {
            // Scales Y from 1 to 0 with X unchanged; fill-after holds the rows flat after the
            // animation ends until the group is collapsed.
            Animation animation = new ScaleAnimation(1f, 1f, 1f, 0f);
            animation.setDuration(ANIMATION_DURATION);
            animation.setFillAfter(true);
            // Only the last row gets a listener; every row uses the same duration and starts in
            // the same pass, so its end marks the end of all of them.
            if (i == children.size() - 1) {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        for (View child : children) {
                            // Clearing the held zero-height transformation before collapsing keeps
                            // these views from staying flat when the list shows them again.
                            child.clearAnimation();
                        }
                        collapseGroup(groupPos);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            children.get(i).startAnimation(animation);
        }
        // Returns true as soon as the animation starts; the actual collapse happens later in
        // onAnimationEnd.
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Group currently being expanded with animation, or -1 for none; it is written only by the
         * outer view.
         */
        private int expandingGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Each child view built for the marked group gets a vertical scale from 0 to 1.
            if (groupPosition == expandingGroup) {
                Animation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
                animation.setDuration(ANIMATION_DURATION);
                view.startAnimation(animation);
            }
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
