/*
 * Hands out view ids from one shared singleton bean.
 */
package br.com.welrotec.times.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ViewId {
    private AtomicInteger seq;

    public ViewId() {
        seq = new AtomicInteger(1);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public int getUniqueId() {
        // Above API 16 the framework makes the id. Below that, the counter starts at 1, so the
        // first id returned is 2.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? View.generateViewId() :
                seq.incrementAndGet();
    }
}
