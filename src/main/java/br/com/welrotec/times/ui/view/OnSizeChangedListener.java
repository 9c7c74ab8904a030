/*
 * A callback that receives the new height whenever an implementer reports a change in size.
 */
package br.com.welrotec.times.ui.view;

public interface OnSizeChangedListener {
    public void onSizeChanged(int newHeight);
}
