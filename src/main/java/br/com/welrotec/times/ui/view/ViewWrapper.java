/*
 * A RecyclerView holder that keeps its item view typed as V, so getView returns it without a cast.
 */
package br.com.welrotec.times.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewWrapper<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public ViewWrapper(V itemView) {
        super(itemView);
        view = itemView;
    }

    public V getView() {
        return view;
    }
}
