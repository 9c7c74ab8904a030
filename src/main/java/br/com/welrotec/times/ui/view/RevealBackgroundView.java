/*
 * Draws nothing until startFromLocation is called, then animates a filled circle whose radius
 * grows over 400 ms from the given screen point, and finally fills the whole view. Three states
 * drive onDraw: NOT_STARTED draws nothing, FILL_STARTED draws the circle at the current radius,
 * and FINISHED draws a full rectangle. changeState stores each state, redraws and tells the
 * optional listener, so a caller can react when the fill starts and when it has finished.
 */
package br.com.welrotec.times.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import br.com.welrotec.times.R;

// A circle of colour growing from a point until it fills the view
public class RevealBackgroundView extends View {

    public static final int STATE_NOT_STARTED = 0, STATE_FILL_STARTED = 1, STATE_FINISHED = 2;

    public interface OnStateChangeListener {
        void onStateChange(int state);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStateChangeListener listener;
    private int state = STATE_NOT_STARTED;
    private int startX, startY, radius;

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fill colour is read once, from the color_primary resource.
        fillPaint.setColor(ContextCompat.getColor(context, R.color.color_primary));
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The location is in screen coordinates, as getLocationOnScreen returns them; subtracting this
     * view's own screen position makes it local to the view.
     */
    public void startFromLocation(int[] location) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        startX = location[0] - own[0];
        startY = location[1] - own[1];
        changeState(STATE_FILL_STARTED);
        // The end radius is the distance to the farthest corner, so the circle covers the view.
        // For a 1000x800 view started at (200, 100): max(200, 800) = 800, max(100, 700) = 700, and
        // hypot gives 1063 after the int cast.
        ValueAnimator animator = ValueAnimator.ofInt(0, (int) Math.hypot(
                Math.max(startX, getWidth() - startX), Math.max(startY, getHeight() - startY)));
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated radius and invalidates, so onDraw paints the
                // circle at that size.
                radius = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeState(STATE_FINISHED);
            }
        });
        animator.start();
    }

    private void changeState(int state) {
        this.state = state;
        invalidate();
        if (listener != null) listener.onStateChange(state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The finished state paints a rectangle rather than the last circle, so the view stays
        // fully coloured after later redraws.
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, radius, fillPaint);
        }
    }
}
