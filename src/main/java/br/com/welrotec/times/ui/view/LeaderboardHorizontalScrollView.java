/*
 * Forwards each scroll of this horizontal row, after the framework has applied it, to the one
 * listener set last, passing the new x and y offsets and dropping the old ones.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

// A row's scroll, reported so the listener can scroll the other rows alike
public class LeaderboardHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScrollChanged(LeaderboardHorizontalScrollView view, int x, int y);
    }

    private OnScrollListener listener;

    public LeaderboardHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check lets a row scroll normally before any listener is attached.
        if (listener != null) listener.onScrollChanged(this, l, t);
    }
}
