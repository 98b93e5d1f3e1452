package com.quavavex.bbpaylibrary.utils;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/**
 * Drops the view in from above, overshooting a little and settling back, while it fades in.
 */
public class CustomBounceTopEnter extends BaseAnimatorSet {

    public CustomBounceTopEnter() {
        duration = 700;
    }

    @Override
    public void setAnimation(View view) {
        float density = view.getResources().getDisplayMetrics().density;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "translationY", -250 * density, 30 * density, -10 * density, 0));
    }
}
