/*
 * Base RecyclerView adapter that lets subclasses work with plain views. The final
 * onCreateViewHolder wraps each view from onCreateItemView in a ViewWrapper, leaving subclasses to
 * create and bind views.
 */
package br.com.welrotec.times.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.welrotec.times.ui.view.ViewWrapper;

public abstract class RecyclerViewAdapterBase<V extends View> extends RecyclerView.Adapter<ViewWrapper<V>> {

    @Override
    public final ViewWrapper<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewWrapper<>(onCreateItemView(parent, viewType));
    }

    protected abstract V onCreateItemView(ViewGroup parent, int viewType);
}
