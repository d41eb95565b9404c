/*
 * Static helpers that each play one animation resource on a view. Each one loads the resource with
 * the given context, resets it, clears any animation already on the view and starts the new one.
 * The methods differ only in which R.anim entry they load, so a new effect follows the same four
 * steps with another resource. Every call builds a fresh Animation object, so calls on different
 * views share no state.
 */
package com.fendano.fruitspitcurematch;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class MyAnim {
    /**
     * Clearing first cancels whatever is running on the view, so a repeated call restarts the
     * animation from its beginning instead of leaving the old one attached.
     */
    public static void slideInDown(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.slide_in_down);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void slideInUp(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.slide_in_up);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void rightToLeft(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.right_to_left);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void leftToRight(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.left_to_right);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void zoomIn(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.zoom_in);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void scale(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.scale);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void enter(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.enter);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void blinkOnce(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.blink_once);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void rotateOnce(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.rotate_once);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

    public static void bounce(Context ctx, View view) {
        Animation animation = AnimationUtils.loadAnimation(ctx,R.anim.bounce);
        animation.reset();
        view.clearAnimation();
        view.startAnimation(animation);
    }

}
