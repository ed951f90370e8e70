/*
 * Draws a centered base bitmap and, when checked, a second bitmap on top of it. animateCheck sets
 * the checked state; with animation it starts three animators, otherwise it cancels and clears
 * them. grow scales and brightens the checked bitmap, fade shrinks and dims the base bitmap, and
 * pulse drives an expanding glow circle. onDraw reads the current value of each animator that is
 * not null, and the registered OnAnimationEndListener hears when grow ends.
 */
package com.calvidex.bloodsugar.main.settings.alert.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

public class StarCheckView extends View {
    public Bitmap baseBitmap;
    public Bitmap checkedBitmap;
    public Paint bitmapPaint;
    /**
     * Read by onDraw to decide whether the checked bitmap is drawn at all; animateCheck always
     * overwrites it first.
     */
    public boolean checked = false;
    public ValueAnimator growAnimator;

    public StarCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        baseBitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131230960);
        checkedBitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131230961);
        bitmapPaint = new Paint();
        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    public void setCheck(boolean check) {
        animateCheck(check, false);
    }

    public void setCheck(boolean check, boolean withAnimation) {
        animateCheck(check, withAnimation);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPosition(int startPos) {

    }

    /**
     * Only check together with withAnimation starts animators; checking without animation, or
     * unchecking, goes to the else branch and shows the static state at once.
     */
    public void animateCheck(boolean check, boolean withAnimation) {
        checked = check;
        if (check && withAnimation) {
            growAnimator = ValueAnimator.ofFloat(.4f, 1.f);
            // Only grow posts invalidations, so fade and pulse frames are redrawn on grow's
            // frames; once grow stops, the others are no longer repainted.
            growAnimator.addUpdateListener(valueAnimator -> {
                postInvalidate();
            });
            growAnimator.setDuration(1200);
            growAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onAnimationEnd != null) {
                        onAnimationEnd.onAnimationEnd(animation);
                    }
                }
            });
            // The overshoot pushes values past 1, for example 1.1, which gives alpha 280 in onDraw
            // before drawCenteredBitmap clamps it.
            growAnimator.setInterpolator(new OvershootInterpolator(2));
            growAnimator.start();

            // Ended animators stay referenced, so after this run the base bitmap keeps drawing at
            // scale 0.4 and alpha 102 until the next uncheck.
            fadeAnimator = ValueAnimator.ofFloat(1f, .4f);
            fadeAnimator.setDuration(400);
            fadeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            fadeAnimator.setInterpolator(new OvershootInterpolator(2));
            fadeAnimator.start();

            pulseAnimator = ValueAnimator.ofFloat(.4f, 1.2f);
            pulseAnimator.setDuration(1200);
            pulseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            pulseAnimator.start();
        } else {
            // Nulling each animator makes onDraw fall back to full size and alpha 255, and it
            // drops the glow circle.
            if (growAnimator != null) {
                growAnimator.cancel();
                growAnimator = null;
            }
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
                fadeAnimator = null;
            }
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            postInvalidate();
        }
    }

    /**
     * Only values above 255 are clamped; the offsets use integer division and go negative when the
     * bitmap is larger than the view.
     */
    public final void drawCenteredBitmap(Canvas canvas, Bitmap bitmap, int alpha) {
        if (null != bitmap && null != canvas) {
            if(alpha > 255) {
                alpha = 255;
            }
            int xPos = (getWidth() - bitmap.getWidth()) / 2;
            int yPos = (getHeight() - bitmap.getHeight()) / 2;
            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, xPos, yPos, bitmapPaint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() > 0 && getHeight() > 0) {
            // Integer division happens before the float conversion, so a width of 101 gives cx
            // 50.0.
            float cx = getWidth()/2;
            float cy = getHeight()/2;
            if (pulseAnimator != null) {
                float p = (float) pulseAnimator.getAnimatedValue();
                int minSize = getWidth() > getHeight() ? getHeight() : getWidth();
                // The radius grows with p from 40% to 120% of half the shorter side, while the
                // alpha falls linearly: p 0.4 gives 170 and p 1.2 gives 0.
                float r = minSize/2*p;
                float a = (1.2f - p)/1.2f*255;
                glowPaint.setAlpha((int)a);
                // The gradient runs from the center to r, with two equal inner stops and a more
                // opaque outer stop; CLAMP holds the edge colour at and beyond r.
                RadialGradient gradient = new RadialGradient(cx, cy, r, new int[]{0x66FFDA21, 0x66FFDA21, 0xCCFFDA21}, null, Shader.TileMode.CLAMP);
                glowPaint.setShader(gradient);
                canvas.drawCircle(getWidth()/2, getHeight()/2, r, glowPaint);
            }
            int baseAlpha = 255;
            boolean isFading = false;
            if (fadeAnimator != null) {
                float scale = (float) fadeAnimator.getAnimatedValue();
                baseAlpha = (int)(255*scale);
                // save/restore keeps the fade scale from also shrinking the checked bitmap drawn
                // afterwards.
                canvas.save();
                canvas.scale(scale, scale, cx, cy);
                isFading = true;
            }
            this.drawCenteredBitmap(canvas, baseBitmap, baseAlpha);
            if (isFading) {
                canvas.restore();
            }

            int alpha = 255;
            if (growAnimator != null) {
                float scale = (float) growAnimator.getAnimatedValue();
                alpha = (int)(255*scale);
                // This scale is not restored, so it affects only what follows in this draw, which
                // is just the checked bitmap.
                canvas.scale(scale, scale, cx, cy);
            }
            if (checked) {
                this.drawCenteredBitmap(canvas, checkedBitmap, alpha);
            }
        }
    }

    public ValueAnimator fadeAnimator;
    public ValueAnimator pulseAnimator;
    public Paint glowPaint;

    /**
     * The listener is called from grow's end callback, so it only fires for animated checks.
     */
    public void setOnAnimationEnd(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEnd = onAnimationEndListener;
    }

    public StarCheckView.OnAnimationEndListener onAnimationEnd;

    public interface OnAnimationEndListener {
        void onAnimationEnd(Animator animation);
    }
}
