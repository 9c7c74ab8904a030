/*
 * Shared base for ranking screens. It installs the toolbar as the action bar and links a type
 * spinner with a view pager so that each control follows the other. After the views are bound,
 * subclasses pass in a spinner adapter and a pager adapter whose positions line up one to one.
 */
package br.com.welrotec.times.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import br.com.welrotec.times.data.api.type.Championship;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BaseRankingActivity extends BaseActionbarActivity {

    @Extra
    Championship myChampionship;

    @ViewById
    Toolbar toolbar;

    @ViewById
    View loading;

    @ViewById
    Spinner typeSelector;

    @ViewById
    ViewPager viewPager;

    /**
     * Filled in afterViews, so it stays null until the views are bound.
     */
    ActionBar mActionBar;

    @AfterViews
    void afterViews() {
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
    }

    /**
     * Both adapters must list the same items in the same order, because a spinner position is used
     * directly as a page index and a page index as a spinner position.
     */
    void setupSpinnerAndViewPager(SpinnerAdapter spinnerAdapter, PagerAdapter pagerAdapter) {
        typeSelector.setAdapter(spinnerAdapter);
        viewPager.setAdapter(pagerAdapter);
        typeSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each listener sets the position the other control already shows, so the two
                // controls settle on the same index.
                viewPager.setCurrentItem(position, true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                typeSelector.setSelection(position);
            }
        });
    }
}
