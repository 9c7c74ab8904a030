// Stands in for TableFixHeaders (com.inqbarna.tablefixheaders): a table whose header row and first column stay
// in place while its cells are dragged.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

public class TableFixHeaders extends ViewGroup {

    private BaseTableAdapter adapter;
    private int scrollX, scrollY;
    private float lastX, lastY;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Cells first, then the first column and the header row over them, the corner on top
    public void setAdapter(BaseTableAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int pass = 0; pass < 4; pass++) {
            for (int row = -1; row < adapter.getRowCount(); row++) {
                for (int column = -1; column < adapter.getColumnCount(); column++) {
                    if ((row == -1 ? 2 : 0) + (column == -1 ? 1 : 0) == pass) {
                        // Every cell's view is made once with a null convertView and kept, unlike
                        // the library's table, which builds only visible cells and recycles
                        // scrolled-out views by item view type.
                        addView(adapter.getView(row, column, null, this), new Cell(row, column));
                    }
                }
            }
        }
        scrollX = scrollY = 0;
        requestLayout();
    }

    private int left(int column) {
        int x = 0;
        for (int c = -1; c < column; c++) x += adapter.getWidth(c);
        return x;
    }

    private int top(int row) {
        int y = 0;
        for (int r = -1; r < row; r++) y += adapter.getHeight(r);
        return y;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            Cell at = (Cell) getChildAt(i).getLayoutParams();
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(adapter.getWidth(at.column), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adapter.getHeight(at.row), MeasureSpec.EXACTLY));
        }
        int width = adapter == null ? 0 : left(adapter.getColumnCount());
        int height = adapter == null ? 0 : top(adapter.getRowCount());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) return;
        scrollX = Math.max(0, Math.min(scrollX, left(adapter.getColumnCount()) - getWidth()));
        scrollY = Math.max(0, Math.min(scrollY, top(adapter.getRowCount()) - getHeight()));
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            Cell at = (Cell) cell.getLayoutParams();
            int x = left(at.column) - (at.column == -1 ? 0 : scrollX);
            int y = top(at.row) - (at.row == -1 ? 0 : scrollY);
            cell.layout(x, y, x + cell.getMeasuredWidth(), y + cell.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        onTouchEvent(event);
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Dragging scrolls, but there is no fling on release as in the library's table.
            scrollX += Math.round(lastX - event.getX());
            scrollY += Math.round(lastY - event.getY());
            requestLayout();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private static final class Cell extends LayoutParams {
        final int row, column;

        Cell(int row, int column) {
            super(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.row = row;
            this.column = column;
        }
    }
}
