/*
 * Custom view that animates a horizontal progress line from 0 to a target percentage, with a
 * rounded label box and a small downward triangle that ride above the line and show the current
 * percent. setTargetProgress stores the target and starts a ValueAnimator; each animation frame
 * updates progressText, progressX and offsetX, notifies the progress listener and invalidates, and
 * onDraw paints the line, box, arrow and text from those fields. progressX and offsetX are derived
 * from measuredWidth, so the bar only moves once a measure pass with an exact width has set that
 * field. The end listener is fired from drawing, not from the animator.
 */
package com.app.one.clean.lock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.DecimalFormat;

public class HorizontalProgressBar extends View {

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint arrowPaint;
    private ValueAnimator animator;
    private ProgressListener progressListener;
    private AnimEndListener animEndListener;
    private float targetProgress;
    /**
     * Pixel x where the filled part of the line ends, computed as progress percent of
     * measuredWidth.
     */
    private float progressX;
    private int measuredWidth;
    private int measuredHeight;
    /**
     * Left edge of the label box; it follows progressX but stops changing near either end so the
     * box stays inside the view.
     */
    private float offsetX;
    private int animationDuration = 1000;
    private int animationDelay = 500;

    private int cornerRadius;
    private int strokeWidth;

    private int barHeight;
    private int segmentWidth;

    private RectF barRect;

    private int textSize;
    private Paint textPaint;
    private int pointerStrokeWidth;
    private int lineOffset;

    // 箭头大小 (distance of triangle sides)
    private int arrowSize;

    private Path arrowPath = new Path();

    private Rect textBounds = new Rect();

    private int totalHeight;
    private String progressText = "0";

    private int backgroundColor = 0xFFE1E5E8;
    private int progressColor = 0xFF2C95FA;
    private int arrowColor = 0xFFF66B12;

    public HorizontalProgressBar(Context context) {
        super(context);
        barRect = new RectF();
        initDimensions();
        initPaints();
    }

    public HorizontalProgressBar(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        barRect = new RectF();
        initDimensions();
        initPaints();
    }

    /**
     * An exact spec is adopted and remembered in measuredWidth; any other mode returns the
     * remembered value, which is 0 until an exact pass has run, so wrap_content or unspecified
     * widths start out zero wide.
     */
    private int resolveWidth(int widthMode, int widthSize) {
        int result;
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                result = widthSize;
                measuredWidth = result;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                result = measuredWidth;
                break;
        }
        return result;
    }

    /**
     * Non-exact modes fall back to totalHeight, the content height, and store it so measuredHeight
     * always matches what was reported.
     */
    private int resolveHeight(int heightMode, int heightSize) {
        int result;
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                result = heightSize;
                measuredHeight = result;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                result = measuredHeight = totalHeight;
                break;
        }
        return result;
    }

    private void initDimensions() {
        strokeWidth = dpToPx(4);
        barHeight = dpToPx(15);
        segmentWidth = dpToPx(30);
        pointerStrokeWidth = dpToPx(1);
        arrowSize = dpToPx(3);
        cornerRadius = dpToPx(2);
        textSize = spToPx(10);
        lineOffset = dpToPx(8);
        // Sum of label box, pointer stroke, arrow, line stroke and gap: 15 + 1 + 3 + 4 + 8 = 31
        // dp, converted per term and truncated to whole pixels.
        totalHeight = barHeight + pointerStrokeWidth + arrowSize + strokeWidth + lineOffset;
    }

    private void initPaints() {
        backgroundPaint = createPaint(strokeWidth, backgroundColor, Style.STROKE);
        progressPaint = createPaint(strokeWidth, progressColor, Style.STROKE);
        arrowPaint = createPaint(pointerStrokeWidth, arrowColor, Style.FILL);
        initTextPaint();
    }

    /**
     * Every call cancels the previous animator and builds a fresh one running from 0 to
     * targetProgress. It waits 500 ms, then runs for 1000 ms.
     */
    private void startAnimation() {
        // Cancelling first stops an earlier animator from still pushing updates into the shared
        // fields alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0,targetProgress);
        animator.setDuration(animationDuration);
        animator.setStartDelay(animationDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                progressText = formatInt(toInt(progress));
                // With measuredWidth 300 and progress 40, progressX is 40 * 300 / 100 = 120 px; a
                // target above 100 would run the line past the view width.
                progressX = progress * measuredWidth / 100.0F;

                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
                // segmentWidth / 2 is integer division. With segmentWidth 30 and measuredWidth
                // 300, offsetX moves only while progressX is in 15..285; at progressX 120 it is
                // 105, so the box spans 105..135 and is centred on the line's end. Outside that
                // range offsetX keeps its last value, 0 at the start.
                if (progressX >= segmentWidth / 2 && progressX <= measuredWidth - segmentWidth / 2) {
                    offsetX = progressX - segmentWidth / 2;
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void setOnAnimEndListener(AnimEndListener animEndListener) {
        this.animEndListener = animEndListener;
    }

    public HorizontalProgressBar setTargetProgress(float progress) {
        targetProgress = progress;
        startAnimation();
        return this;
    }

    public HorizontalProgressBar setProgressListener(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Replays the most recent animator, from 0 and after its start delay, only once it has fully
     * finished or before it has ever started; it does nothing before the first setTargetProgress,
     * since no animator exists yet.
     */
    public void startAnimationIfIdle() {
        if (animator != null && !animator.isRunning() && !animator.isStarted()) {
            animator.start();
        }
    }

    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both lines share the same y, barHeight + lineOffset, below the arrow tip; the grey track
        // runs to the full width and the blue fill is drawn over it up to progressX.
        canvas.drawLine(getPaddingLeft(), barHeight + lineOffset,
                getWidth(), barHeight + lineOffset, backgroundPaint);
        canvas.drawLine(getPaddingLeft(), barHeight + lineOffset,
                progressX, barHeight + lineOffset, progressPaint);
        drawBarAndArrow(canvas);
        drawProgressText(canvas, progressText);
    }

    private void drawLabelBox(Canvas canvas) {
        // The box spans segmentWidth pixels from offsetX and the top barHeight pixels; the arrow
        // and text use the same offsetX so all three move together.
        barRect.set(offsetX, 0, segmentWidth + offsetX, barHeight);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, arrowPaint);
    }

    /**
     * 绘制下方箭头
     *
     * @param canvas canvas
     */
    private void drawArrow(Canvas canvas) {
        // Triangle with its base on the box's bottom edge, arrowSize to either side of the box
        // centre, and its tip arrowSize below.
        arrowPath.moveTo(segmentWidth / 2 - arrowSize + offsetX, barHeight);
        arrowPath.lineTo(segmentWidth / 2 + offsetX, barHeight + arrowSize);
        arrowPath.lineTo(segmentWidth / 2 + arrowSize + offsetX, barHeight);
        canvas.drawPath(arrowPath, arrowPaint);
        // Resetting after drawing keeps the next frame's triangle from being added onto this one
        // in the shared Path.
        arrowPath.reset();
    }

    private void drawBarAndArrow(Canvas canvas) {
        drawLabelBox(canvas);
        drawArrow(canvas);
    }

    private Paint createPaint(int strokeWidth, int color, Style style) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeWidth(strokeWidth);
        p.setColor(color);
        p.setAntiAlias(true);
        p.setStrokeCap(Cap.ROUND);
        p.setStyle(style);
        return p;
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Align.CENTER);
        textPaint.setAntiAlias(true);
    }

    /**
     * 绘制文字
     *
     * @param canvas canvas
     * @param text   text
     */
    private void drawProgressText(Canvas canvas, String text) {
        textBounds.left = (int) offsetX;
        textBounds.top = 0;
        textBounds.right = (int) (segmentWidth + offsetX);
        textBounds.bottom = barHeight;
        FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text vertically in the box using font metrics, where top is negative: with
        // box 0..15, top -12 and bottom 3, the baseline is (15 + 0 - 3 + 12) / 2 = 12.
        int baseline = (textBounds.bottom + textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text + "%", textBounds.centerX(), baseline, textPaint);
        // Runs on every draw while the text is "100", so the listener can be called more than
        // once. Because progress is truncated, it fires only when the animated value reaches 100;
        // a target below 100 never triggers it.
        if (animEndListener != null & text.equals("100")) {
            animEndListener.onAnimEnd();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(this.resolveWidth(widthMode, widthSize), this.resolveHeight(heightMode, heightSize));
    }

    /**
     * Truncates toward zero, so 99.9 becomes 99 and the label shows "100" only at 100 or above.
     */
    public static int toInt(double value) {
        return (int) value;
    }

    public static String formatInt(int value) {
        return new DecimalFormat("0").format(value);
    }

    public interface ProgressListener {
        void onProgressChanged(float progress);
    }

    public interface AnimEndListener {
        void onAnimEnd();
    }
}
