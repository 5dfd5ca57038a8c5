/*
 * No-op adapter for Animator.AnimatorListener, so callers override only the callbacks they need.
 */
package com.app.one.clean.boost;

import android.animation.Animator;

/**
 * Animator listener with empty methods; callers override the ones they need.
 */
public class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
