/*
 * A LinearLayout whose measured height can be capped through setExpandedHeight, and which passes
 * each new height to its size listener.
 */
package br.com.welrotec.times.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.welrotec.times.ui.view.OnSizeChangedListener;

// Takes at most the height it had when last expanded, and reports its new heights
public class ExpandingLayout extends LinearLayout {

    private OnSizeChangedListener mSizeChangedListener;
    private int mExpandedHeight = -1;

    public ExpandingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a positive cap applies, so the initial -1 or a 0 leaves the parent's spec
        // untouched. Otherwise the parent's spec is replaced by AT_MOST: with 300, children may
        // make it 300 px or less, whatever the parent allowed.
        if (mExpandedHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mExpandedHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This call has no null check, so the listener must be set before the first layout gives
        // the view a size.
        mSizeChangedListener.onSizeChanged(h);
    }

    public void setExpandedHeight(int expandedHeight) {
        mExpandedHeight = expandedHeight;
    }

    public void setSizeChangedListener(OnSizeChangedListener listener) {
        mSizeChangedListener = listener;
    }
}
