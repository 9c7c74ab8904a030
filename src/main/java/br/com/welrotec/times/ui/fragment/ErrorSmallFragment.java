/*
 * Same error panel and retry behaviour as ErrorFragment, but inflated from a smaller layout.
 */
package br.com.welrotec.times.ui.fragment;

import br.com.welrotec.times.R;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.error_small)
public class ErrorSmallFragment extends ErrorFragment {
}
