/*
 * Update screen with no logic beyond its base activity and layout.
 */
package br.com.welrotec.times.ui.activity;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_update)
public class UpdateActivity extends BaseActionbarActivity {
}
