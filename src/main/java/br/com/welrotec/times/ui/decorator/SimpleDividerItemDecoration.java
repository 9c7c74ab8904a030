/*
 * Draws a one-pixel line along the bottom edge of each visible child of a RecyclerView, inset by
 * the list's left and right padding. The divider color is read once, at construction.
 */
package br.com.welrotec.times.ui.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.welrotec.times.R;

// A thin line under each item
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public SimpleDividerItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    /**
     * Drawn after the items, so the line covers each child's last pixel row and takes no extra
     * space. A child whose bottom is at 120 gets a rect from y 119 to 120.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom() - 1,
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom(), mPaint);
        }
    }
}
