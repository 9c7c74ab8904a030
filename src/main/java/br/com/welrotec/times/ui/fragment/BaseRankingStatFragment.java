/*
 * Shared setup for ranking stat lists. It uses the fragment_list layout, receives the championship
 * id and stat type id as fragment arguments, and once the views are bound sets the RecyclerView to
 * a vertical list with dividers. No data is loaded here; apiModule and the loading view are only
 * declared.
 */
package br.com.welrotec.times.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.ApiModule;
import br.com.welrotec.times.ui.decorator.SimpleDividerItemDecoration;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list)
public class BaseRankingStatFragment extends BaseFragment {
    @Bean
    ApiModule apiModule;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    View loading;

    @ViewById
    View emptyMessage;

    @FragmentArg
    long myChampionshipId;

    @FragmentArg
    long myStatTypeId;

    /**
     * super.afterViews runs first, so the error container has its id before the list is set up.
     */
    @AfterViews
    @Override
    void afterViews() {
        super.afterViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * The UiThread annotation moves the call onto the main thread, so a background caller can show
     * the empty message without touching views off the UI thread.
     */
    @UiThread
    void showEmptyMessage() {
        emptyMessage.setVisibility(View.VISIBLE);
    }
}
