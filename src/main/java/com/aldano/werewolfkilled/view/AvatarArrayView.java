/*
 * Lays out children in a two-column grid of fixed-size cells. The size comes from spacing and cell
 * dimensions, not from the children's own measurements. onMeasure and onLayout use the same row
 * stride, which adds a text band under each cell when names are on. Only setHaveName requests a
 * new layout; the other setters apply on the next measure and layout pass.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aldano.werewolfkilled.R;

/*****
 * 自定义 头像列表块感觉
 */
public class AvatarArrayView extends FrameLayout {
	private int space = 0;
	private int spaceText = 0;
	private int childW, childH, childText = 0;
	private boolean isHaveName = false;//是否有昵称
	public AvatarArrayView(Context context) {
		super(context);
	}

	public AvatarArrayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.avatararray);  

		// Attributes are read by index in the avatararray styleable, and each default is the
		// field's current value, zero.
		space = a.getDimensionPixelSize(0, space);
		childW = a.getDimensionPixelSize(2, childW);
		childH = a.getDimensionPixelSize(3, childH);
		spaceText=a.getDimensionPixelSize(4,spaceText);
		childText=a.getDimensionPixelSize(5,childText);
		a.recycle();  
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public void setChildW(int width) {
		this.childW = width;
	}

	public void setChildH(int height) {
		this.childH = height;
	}

	public void addChild(String name) {
		View child = new View(getContext());
		addView(child);
	}
	public void setSpaceText(int spaceText){
		this.spaceText=spaceText;
	}
	public void setChildText(int childText){
		this.childText=childText;
	}
	public void setHaveName(boolean isHave){
		this.isHaveName=isHave;
		requestLayout();
		invalidate();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		for (int i = 0, j = getChildCount(); i < j; i++) {
			View child = (View) getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		if(isHaveName){
			if(getChildCount()==1){
				// A single child gives one column: with space 10 and childW 60 the width is 80,
				// while two or more children give 140.
				width = space + childW + space;
			}else{
				width = space + childW + space + childW + space;
			}
			// The row count is the child count divided by two, rounded up. With space 10, childH
			// 60, spaceText 4, childText 20 and 5 children, 3 rows give a height of 10+3*88=274.
			height = space+(getChildCount()/2+getChildCount()%2)*(childH+(spaceText)+childText+spaceText);
		}else{
			if(getChildCount()==1){
				width = space + childW + space;  
			}else{
				width = space + childW + space + childW + space;
			}
			height = space+(getChildCount()/2+getChildCount()%2)*(childH+space);  
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		int l,t;
		for (int i = 0, j = getChildCount(); i < j; i++) {
			View child = getChildAt(i);
			// Even indices go in the left column and odd indices in the right. Both use row i/2,
			// so children 0 and 1 share the top row.
			if(i % 2 == 0) {
				l = space;
				if(isHaveName){
					t = space + i/2*(childH+spaceText+childText+spaceText);
				}else{
					t = space + i/2*(space + childH);
				}
			} else {
				l = space + childW + space;
				if(isHaveName){
					t = space + i/2*(childH+spaceText+childText+spaceText);
				}else{
					t = space + i/2*(space + childH);
				}
			}
			if(isHaveName){
				// Named cells are taller by the text band, matching the row stride used in
				// onMeasure.
				child.layout(l, t, l+childW, t+childH+childText+spaceText*2);
			}else{
				child.layout(l, t, l+childW, t+childH);
			}
		}
	}
}
