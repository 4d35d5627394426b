/*
 * Stand-in for HeartLayout (tyrantgit.widget): addHeart(color) sends a heart of that colour up
 * from the bottom centre of the layout; it drifts sideways, fades out and is removed.
 */
package tyrantgit.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class HeartLayout extends RelativeLayout {

    private static final long DURATION_MILLIS = 2500;
    private final Random random = new Random();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int color) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(color);
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        float rise = getHeight() > 0 ? getHeight() : 300 * getResources().getDisplayMetrics().density;
        float drift = (random.nextFloat() - 0.5f) * rise / 2;
        // This stub moves in a straight line with a fade over a fixed 2.5 s, whereas the library
        // flies a heart image along a random curved path.
        heart.animate()
                .translationY(-rise)
                .translationX(drift)
                .alpha(0f)
                .setDuration(DURATION_MILLIS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(heart);
                    }
                });
    }
}
