/*
 * Supplies cells to a TableFixHeaders table of leaderboard entries, where row -1 is the fixed
 * header row and column -1 is the fixed team column. getView routes each (row, column) pair to one
 * of three builders: team cells, header labels or numeric stat cells. Header and stat cells share
 * one small text layout and view type 0, while team cells use their own layout and type 1, which
 * matches getItemViewType. The team whose id equals the stored teamId preference gets a bold name
 * in its team cell and a visible indicator in each of its stat cells.
 */
package br.com.welrotec.times.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.TimesPref_;
import br.com.welrotec.times.data.api.type.Leaderboard;

import com.bumptech.glide.Glide;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class LeaderboardsAdapter extends BaseTableAdapter {

    private final Context context;
    private List<Leaderboard> leaderboard;
    /**
     * Created once in the constructor and read on every team and stat cell bind.
     */
    TimesPref_ prefs;

    /**
     * Index 0 labels the fixed team column, and index c + 1 labels scrollable column c.
     */
    private String[] HEADERS = {"TIME", "P", "J", "V", "E", "D", "GP", "GC", "SG", "%"};


    public LeaderboardsAdapter(Context context, List<Leaderboard> leaderboard) {
        this.context = context;
        this.leaderboard = leaderboard;

        prefs = new TimesPref_(context);
    }

    @Override
    public int getRowCount() {
        return leaderboard.size();
    }

    @Override
    public int getColumnCount() {
        // The first header belongs to the fixed column, so the 10 labels give 9 scrollable
        // columns, indices 0 to 8.
        return HEADERS.length - 1;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {

        // Only real rows in the fixed column get team cells; the corner cell (-1, -1) falls
        // through to buildHeader, which shows HEADERS[0].
        if (column == -1 && row  != -1) {
            return buildTeamCell(row, convertView, parent);
        }

        // Every header cell, including the corner, is built here, so header rows never reach the
        // data lookup below.
        if (row == -1) {
            return buildHeader(column, convertView, parent);
        }

        return buildDataCell(row, column, convertView, parent);

    }

    private View buildDataCell(int row, int column, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_small_text_with_divider, parent, false);
        }
        TextView holder = (TextView) convertView.findViewById(R.id.text);

        // Stripes columns: even ones are light grey and odd ones white, so column 0 is grey and
        // column 1 white.
        if(column % 2 == 0) {
            holder.setBackgroundColor(Color.parseColor("#f5f5f5"));
        }else{
            holder.setBackgroundColor(Color.WHITE);
        }

        // The colour is set on every bind because header and stat cells share a view type, so a
        // recycled view may come from either builder.
        holder.setTextColor(Color.BLACK);

        Leaderboard item = leaderboard.get(row);
        // Case order follows HEADERS from index 1, so column c shows the stat labelled HEADERS[c +
        // 1]; a column outside 0 to 8 leaves the text unchanged.
        switch (column){
            case 0:
                holder.setText(String.valueOf(item.getPoints()));
                break;
            case 1:
                holder.setText(String.valueOf(item.getMatches()));
                break;
            case 2:
                holder.setText(String.valueOf(item.getWins()));
                break;
            case 3:
                holder.setText(String.valueOf(item.getDraws()));
                break;
            case 4:
                holder.setText(String.valueOf(item.getLoses()));
                break;
            case 5:
                holder.setText(String.valueOf(item.getGoalsScored()));
                break;
            case 6:
                holder.setText(String.valueOf(item.getGoalsConceded()));
                break;
            case 7:
                holder.setText(String.valueOf(item.getGoalsDifference()));
                break;
            case 8:
                holder.setText(String.valueOf(item.getRate()));
                break;
        }
        // Shows the indicator in every stat cell of the stored team's row and hides it elsewhere,
        // which also resets recycled cells.
        if (item.getTeam().getId() == prefs.teamId().getOr(-1L)) {
            convertView.findViewById(R.id.my_team_indicator).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.my_team_indicator).setVisibility(View.GONE);
        }
        return convertView;
    }

    private View buildHeader(int column, View convertView, ViewGroup parent){
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_small_text_with_divider, parent, false);
        }
        TextView item = (TextView) convertView.findViewById(R.id.text);
        // Shifts by one so column -1, the corner, gets "TIME" and column 0 gets "P".
        item.setText(HEADERS[column + 1]);
        item.setTextColor(Color.BLACK);
        item.setBackgroundColor(Color.parseColor("#ebebeb"));
        return convertView;
    }

    /**
     * Fixed-column cell for one team; recycled views keep their ViewHolder in the tag.
     */
    private View buildTeamCell(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_leaderboard, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Leaderboard item = leaderboard.get(position);
        // Both branches set the typeface and the indicator so a recycled cell drops the previous
        // team's highlight.
        if (item.getTeam().getId() == prefs.teamId().getOr(-1L)) {
            holder.name.setTypeface(null, Typeface.BOLD);
            holder.myTeamIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTypeface(null, Typeface.NORMAL);
            holder.myTeamIndicator.setVisibility(View.GONE);
        }
        String crest = item.getTeam().getLargestCrestAvailable();
        holder.position.setText(item.getPosition() + "º");
        // TextUtils.isEmpty is true for null and for "", so both get the placeholder drawable.
        if (!TextUtils.isEmpty(crest)) {
            Glide.with(context).load(crest).into(holder.image);
        } else {
            Glide.with(context).load(R.drawable.icon_not_defined).into(holder.image);
        }
        // Falls back to the first three letters of the name in upper case; that fallback needs a
        // name of at least three characters.
        holder.name.setText(item.getTeam().getShortname() != null && !"".equals(item.getTeam().getShortname()) ? item.getTeam().getShortname() :
                item.getTeam().getName().substring(0, 3).toUpperCase());

        // Resets the background on every bind, so each team cell is white.
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }

    @Override
    public int getWidth(int column) {
        // getDimension returns pixels as a float, so rounding gives whole pixels; the fixed column
        // takes the large width and every other column the small one.
        return Math.round(context.getResources().getDimension(column == -1 ? R.dimen.leaderboard_width_large : R.dimen.leaderboard_width_small));
    }

    @Override
    public int getHeight(int row) {
        // The header row is 32dp tall and data rows 40dp, converted to pixels; at a density of 3
        // they become 96 and 120 pixels.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, row == -1 ? 32 : 40, context.getResources().getDisplayMetrics()));
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Type 1 marks exactly the cells that buildTeamCell fills; the corner and all headers
        // share type 0 with stat cells, matching their common layout.
        return column == -1 && row != -1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns.
        return 2;
    }

    /**
     * Caches the team cell's child views found in the item_leaderboard layout.
     */
    class ViewHolder {
        TextView position;
        ImageView image;
        TextView name;
        View myTeamIndicator;

        public ViewHolder(View view) {
            ViewGroup holder = ((ViewGroup) view);
            position = (TextView) holder.findViewById(R.id.position);
            image = (ImageView) holder.findViewById(R.id.image);
            name = (TextView) holder.findViewById(R.id.name);
            myTeamIndicator = holder.findViewById(R.id.my_team_indicator);
        }
    }
}
