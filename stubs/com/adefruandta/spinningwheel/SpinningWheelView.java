// Stand-in for the spinning-wheel library's view.
package com.adefruandta.spinningwheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class SpinningWheelView extends View {

    public interface OnRotationListener {
        void onRotation();

        void onStopRotation(Object item);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFFFDD835, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private String[] items = new String[0];
    private OnRotationListener listener;
    private ValueAnimator animator;
    private float angle; // drawn rotation, degrees clockwise
    private int total;   // rotation after the last turn

    public SpinningWheelView(Context context) {
        this(context, null);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int res = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "entries", 0);
        if (res != 0) items = getResources().getStringArray(res);
    }

    public void setItems(int arrayRes) {
        items = getResources().getStringArray(arrayRes);
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener l) {
        listener = l;
    }

    // Turns the wheel degrees further clockwise; ignored while a turn is running.
    public void rotate(int degrees) {
        if (animator != null && animator.isRunning()) return;
        final int from = total;
        total += degrees;
        animator = ValueAnimator.ofFloat(from, total);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(va -> {
            angle = (Float) va.getAnimatedValue();
            invalidate();
            if (listener != null) listener.onRotation();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                angle = total;
                invalidate();
                if (listener != null) listener.onStopRotation(itemAt(total));
            }
        });
        animator.start();
    }

    // Sector i spans [i*w, (i+1)*w) clockwise from 12 o'clock, then turns with the wheel.
    private String itemAt(int rotation) {
        int n = items.length;
        if (n == 0) return null;
        int pos = ((-rotation % 360) + 360) % 360;
        return items[Math.min(n - 1, (int) (pos * n / 360L))];
    }

    private int colorAt(int i) {
        int k = i % COLORS.length; // last sector never repeats the first one's colour
        return COLORS[k == 0 && i > 0 && i == items.length - 1 ? 1 : k];
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int s = Math.min(size(widthSpec), size(heightSpec));
        if (s == Integer.MAX_VALUE) s = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(s, s);
    }

    private static int size(int spec) {
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(spec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        int n = items.length;
        if (n == 0 || r <= 0) return;
        float w = 360f / n;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 8);
        for (int i = 0; i < n; i++) {
            float start = -90 + angle + i * w;
            int c = colorAt(i);
            paint.setColor(c);
            canvas.drawArc(oval, start, w, true, paint);
            int lum = (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
            paint.setColor(lum > 150 ? 0xFF212121 : Color.WHITE);
            canvas.save();
            canvas.rotate(start + w / 2, cx, cy);
            canvas.drawText(items[i], cx + r * 0.6f, cy + paint.getTextSize() / 3, paint);
            canvas.restore();
        }
        paint.setColor(0xFF212121);
        float t = r / 10;
        pointer.rewind();
        pointer.moveTo(cx - t, cy - r - t);
        pointer.lineTo(cx + t, cy - r - t);
        pointer.lineTo(cx, cy - r + t);
        canvas.drawPath(pointer, paint);
    }
}
