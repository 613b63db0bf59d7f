/*
 * A two-state switch whose only drawn part is the setBg image, swapped between two switch
 * drawables; isOpen starts true and flips each time a finger lifts.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.R;

public class CheckImageView extends RelativeLayout {

    private ImageView setBg;
    private ImageView setOpen;
    private ImageView setClose;
    private boolean isOpen = true;


    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_checkimage, this);
        setBg = (ImageView) findViewById(R.id.setBg);
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Sets the state and image directly; no listener is notified.
     */
    public void setOpen(boolean open) {
        isOpen = open;
        setBg.setImageResource(isOpen ? R.drawable.img_switch_kai : R.drawable.img_switch_guan);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flip happens before super dispatches the event, so a click listener firing on the
        // same ACTION_UP already reads the new isOpen value. A cancelled gesture does not flip it.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            isOpen = !isOpen;
            setBg.setImageResource(isOpen ? R.drawable.img_switch_kai : R.drawable.img_switch_guan);
        }
        return super.dispatchTouchEvent(ev);
    }
}
