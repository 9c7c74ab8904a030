/*
 * Base AppCompat activity that gives subclasses one way to show an API failure: an ErrorFragment
 * built with the failed response is added over the whole content area.
 */
package br.com.welrotec.times.ui.activity;

import android.support.v7.app.AppCompatActivity;

import br.com.welrotec.times.data.api.event.BaseResponse;
import br.com.welrotec.times.ui.fragment.ErrorFragment_;

public class BaseActionbarActivity extends AppCompatActivity {

    public void addErrorFragment(BaseResponse response) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ErrorFragment_.builder().build().setResponse(response)).commit();
    }
}
