/*
 * Adapts a list of ResolveInfo entries for an AdapterView. Each row is the platform's
 * simple_list_item_1 TextView, showing the app's label with its icon drawn 32dp square at the left
 * and 16dp of padding; the icon and label come from IntentUtils. Item ids are just positions, and
 * getItem returns the ResolveInfo so the click handler can use it.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.welrotec.times.util.Converter;
import br.com.welrotec.times.util.IntentUtils;

import java.util.List;

// The apps to share with: each row the app's icon and label
public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final List<ResolveInfo> apps;

    public ShareAdapter(Context context, List<ResolveInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Only a fresh one is inflated, and the cast relies on
        // that layout's root being a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        ResolveInfo app = apps.get(position);
        Drawable icon = IntentUtils.getResolveInfoImage(context, app);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set first:
        // at density 2, 32dp gives 64 px.
        icon.setBounds(0, 0, Converter.dpToPx(32), Converter.dpToPx(32));
        view.setCompoundDrawables(icon, null, null, null);
        view.setCompoundDrawablePadding(Converter.dpToPx(16));
        view.setText(IntentUtils.getResolveInfoLabel(context, app));
        return view;
    }
}
