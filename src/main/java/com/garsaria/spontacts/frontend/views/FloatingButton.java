/*
 * An image button that tints itself while pressed. Constructors that receive XML attributes
 * install the touch listener and read the tint color from the FloatingButton styleable, or use a
 * default blue. A button made in code with no attributes is clickable but gets no tint.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garsaria.spontacts.R;

public class FloatingButton extends ImageView {
    private int mHighlightColor;

    /**
     * Returning false leaves the event unconsumed, so the view's normal press and click handling
     * still runs. On press it multiplies the image by the highlight color, and on release or
     * cancel it clears the drawable's filter.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ((ImageView) view).setColorFilter(mHighlightColor, PorterDuff.Mode.MULTIPLY);
                    view.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((ImageView) view).getDrawable().clearColorFilter();
                    view.invalidate();
                    break;
            }
            return false;
        }
    };

    public FloatingButton(Context context) {
        super(context);
        initCustomView(null);
    }

    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(attrs);
    }

    public FloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(attrs);
    }

    private void initCustomView(AttributeSet attrs) {
        setClickable(true);

        // Without attributes the method returns before setting the touch listener, so
        // mHighlightColor stays 0.
        if (attrs == null) {
            return;
        }

        setOnTouchListener(mTouchListener);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatingButton);

        // first attribute of the FloatingButton styleable holds the highlight color
        mHighlightColor = typedArray.getColor(0,
                getResources().getColor(R.color.cc_spontacts_blue_alpha));

        typedArray.recycle();
    }
}
