// Stand-in for the Globosat app-version check library (not served here): called when the user ignores the update.
package br.com.globosat.android.commons.avc.util;

public interface OnIgnoreListener {
    void proceed();
}
