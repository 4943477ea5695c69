/*
 * Draws an animated radar: a ring-shaded disc with a grid, a 90° scanner wedge and a trailing
 * wedge, plus three gradient bars along the wedge edges. Size-dependent shaders and paths are
 * built lazily on the first onDraw after a size change, which is signalled by shouldInitObjects.
 * startAnimation posts a Runnable that calls invalidate about every 33 ms. Each draw then advances
 * the rotation by 6°, so one full turn takes 60 frames, about two seconds.
 */
package com.garsaria.spontacts.frontend.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.garsaria.spontacts.R;

public class RadarView extends View {
    private static final int FPS = 30;
    /**
     * Degrees added per frame: 6 degrees at 30 frames per second gives 180 degrees per second.
     */
    private static final float ANIMATION_ANGLE_STEP = 6f;
    /**
     * Stroke width of the outer shadow ring; the 8 px subtracted in onDraw leaves this 4 px of
     * room on each side.
     */
    private static final float RADAR_SHADOW_WIDTH = 4f;
    Paint mPrimaryRadarPaint;
    Paint mSecondaryRadarPaint;
    Paint mRadarGradientPaint;
    Paint mRadarBackgroundGradientPaint;
    Paint mRadarPrimaryEdgeGradientsPaint;
    Paint mRadarSecondaryEdgeGradientsPaint;
    Paint mRadarBackgroundShadowPaint;
    Drawable mRadarGridDrawable;
    RectF mRadarEdgeGradientsRect;
    Path mPrimaryRadarPath;
    Path mSecondaryRadarPath;
    float mMovementAngle = 0;
    /**
     * Sweep of the trailing wedge, which grows with the rotation until it passes 45 degrees and
     * then stays fixed.
     */
    float mRadarBlurAngle = 0;

    //needed for adjust gradients for every size change
    private boolean shouldInitObjects = true;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPrimaryRadarPaint = new Paint();
        mPrimaryRadarPaint.setColor(getResources().getColor(R.color.radar_primary));
        mPrimaryRadarPaint.setAntiAlias(true);
        mPrimaryRadarPaint.setStyle(Paint.Style.FILL);

        mSecondaryRadarPaint = new Paint();
        mSecondaryRadarPaint.setColor(getResources().getColor(R.color.radar_secondary));
        mSecondaryRadarPaint.setAntiAlias(true);
        mSecondaryRadarPaint.setStyle(Paint.Style.FILL);

        mRadarGradientPaint = new Paint();
        mRadarGradientPaint.setAntiAlias(true);
        mRadarGradientPaint.setStyle(Paint.Style.FILL);

        mRadarPrimaryEdgeGradientsPaint = new Paint();
        mRadarPrimaryEdgeGradientsPaint.setAntiAlias(true);
        mRadarPrimaryEdgeGradientsPaint.setStyle(Paint.Style.FILL);

        mRadarSecondaryEdgeGradientsPaint = new Paint();
        mRadarSecondaryEdgeGradientsPaint.setAntiAlias(true);
        mRadarSecondaryEdgeGradientsPaint.setStyle(Paint.Style.FILL);

        mRadarBackgroundGradientPaint = new Paint();
        mRadarBackgroundGradientPaint.setAntiAlias(true);
        mRadarBackgroundGradientPaint.setStyle(Paint.Style.FILL);

        mRadarBackgroundShadowPaint = new Paint();
        mRadarBackgroundShadowPaint.setAntiAlias(true);
        mRadarBackgroundShadowPaint.setStyle(Paint.Style.STROKE);
        mRadarBackgroundShadowPaint.setStrokeWidth(RADAR_SHADOW_WIDTH);
        mRadarBackgroundShadowPaint.setColor(getResources().getColor(R.color.radar_background_shadow));

        mRadarGridDrawable = getResources().getDrawable(R.drawable.radar_grid);
    }

    /**
     * Resets the animation angles and restarts the redraw tick.
     */
    public void startAnimation() {
        mMovementAngle = 0;
        mRadarBlurAngle = 0;

        // Removing first keeps repeated starts from queuing several ticks, which would speed the
        // animation up.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stopAnimation() {
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions come from the width spec, so the view's height follows the width
        // constraint rather than its own.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Radius leaves 4 px per side for the shadow stroke; a 208×208 view gives a radius of 100
        // and an inner grid radius of (int)(0.1358·100) = 13.
        int size = (Math.min(width, height) - 8) / 2;
        float radarRadius = size;

        int gridSize = (int) (0.13580246f * radarRadius);
        int centerX = width / 2;
        int centerY = height / 2;

        if (shouldInitObjects) {
            shouldInitObjects = false;

            // The primary wedge spans 225° to 315° in canvas angles, where 0° is three o'clock and
            // angles run clockwise, so before rotation it covers the top quarter between the inner
            // and outer radius.
            mPrimaryRadarPath = getRadarScannerPath(centerX, centerY, radarRadius, gridSize, 225, 90);
            int primaryRadarGradientStart = getResources().getColor(R.color.radar_gradient_start);
            int primaryRadarGradientEnd = getResources().getColor(R.color.radar_gradient_end);

            Shader radialGradient = getRadialShader(centerX, centerY, radarRadius, primaryRadarGradientStart, primaryRadarGradientEnd);
            mRadarGradientPaint.setShader(radialGradient);

            // Edge bars are at most 32 px tall on each side of the axis, or a quarter of the
            // radius on small radars; with radius 100 that is 25.
            float lineLength = Math.min(32, radarRadius / 4);

            mRadarEdgeGradientsRect = new RectF(centerX + gridSize,
                    centerY - lineLength,
                    centerX + size,
                    centerY + lineLength);


            // The gradient runs from the bar's centre line to its bottom edge; MIRROR reflects it
            // above the centre, so both halves fade outward the same way.
            mRadarPrimaryEdgeGradientsPaint.setShader(getShaderGradientForLine(
                    centerX + size / 2,
                    centerY,
                    centerX + size / 2,
                    mRadarEdgeGradientsRect.bottom,
                    getResources().getColor(R.color.radar_edge_gradient_start),
                    getResources().getColor(R.color.radar_edge_gradient_end)));

            mRadarSecondaryEdgeGradientsPaint.setShader(getShaderGradientForLine(
                    centerX + size / 2,
                    centerY,
                    centerX + size / 2,
                    mRadarEdgeGradientsRect.bottom,
                    getResources().getColor(R.color.radar_edge_gradient_start2),
                    getResources().getColor(R.color.radar_edge_gradient_end)));

            int firstBackgroundGradientColor = getResources().getColor(R.color.radar_background_gradient1);
            int secondBackgroundGradientColor = getResources().getColor(R.color.radar_background_gradient2);


            // Nine stops alternating the two colours split the sweep into eight 45° bands; the
            // first and last stop share a colour, so there is no seam at 0°.
            int[] colorsForBacgroundSweetShader = new int[9];
            for (int i = 0; i <= 8; i++) {
                colorsForBacgroundSweetShader[i] = (i % 2 == 0) ? firstBackgroundGradientColor : secondBackgroundGradientColor;
            }

            mRadarBackgroundGradientPaint.setShader(getSweepShader(centerX, centerY, colorsForBacgroundSweetShader));
            mRadarGridDrawable.setBounds(centerX - size, centerY - size, centerX + size, centerY + size);
        }

        // draw background radar with shadow
        canvas.drawCircle(centerX, centerY, radarRadius + RADAR_SHADOW_WIDTH / 2, mRadarBackgroundShadowPaint);
        // The shadow circle's radius is 2 px larger than the disc, so its 4 px stroke starts
        // exactly at the disc edge and extends outward.
        canvas.drawCircle(centerX, centerY, radarRadius, mRadarBackgroundGradientPaint);

        // draw grid circles
        mRadarGridDrawable.draw(canvas);

        mMovementAngle += ANIMATION_ANGLE_STEP;
        if (mMovementAngle >= 360) {
            mMovementAngle = 0;
        }

        // draw lines
        canvas.save();
        canvas.rotate(mMovementAngle, centerX, centerY);

        // draw animated scan path
        if (mRadarBlurAngle < 45) {
            mRadarBlurAngle = mMovementAngle;
            mSecondaryRadarPath = getRadarScannerPath(centerX, centerY, radarRadius, gridSize, 225, -mRadarBlurAngle);
        }
        canvas.drawPath(mSecondaryRadarPath, mSecondaryRadarPaint);
        // Each wedge is filled twice, first in solid colour and then with the radial gradient
        // layered on top.
        canvas.drawPath(mSecondaryRadarPath, mRadarGradientPaint);

        canvas.drawPath(mPrimaryRadarPath, mPrimaryRadarPaint);
        canvas.drawPath(mPrimaryRadarPath, mRadarGradientPaint);

        //draw all linegradients
        canvas.rotate(-135 - mRadarBlurAngle, centerX, centerY);
        canvas.drawRect(mRadarEdgeGradientsRect, mRadarSecondaryEdgeGradientsPaint);
        canvas.rotate(mRadarBlurAngle, centerX, centerY);
        canvas.drawRect(mRadarEdgeGradientsRect, mRadarPrimaryEdgeGradientsPaint);
        canvas.rotate(90, centerX, centerY);
        canvas.drawRect(mRadarEdgeGradientsRect, mRadarPrimaryEdgeGradientsPaint);
        // Restoring removes all rotations so the next frame begins from an unrotated canvas.
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //reinit all stuff;
        mMovementAngle = 0;
        mRadarBlurAngle = 0;

        // Gradients, paths and grid bounds depend on the centre and radius, so they are rebuilt on
        // the next draw.
        shouldInitObjects = true;
    }

    /**
     * Creates the ring-sector path of the radar scanner between the inner and outer radius.
     */
    private Path getRadarScannerPath(float centerX, float centerY, float outerR, float innerR, float startAngle, float sweepAngle) {
        RectF outer = new RectF(centerX - outerR, centerY - outerR, centerX + outerR, centerY + outerR);
        RectF inner = new RectF(centerX - innerR, centerY - innerR, centerX + innerR, centerY + innerR);

        Path p = new Path();
        p.arcTo(outer, startAngle, sweepAngle);
        // The inner arc is traced backwards from the outer arc's end, so close() yields a ring
        // sector; arcTo adds a straight line from the outer arc's end to the inner arc's start.
        p.arcTo(inner, startAngle + sweepAngle, -sweepAngle);
        p.close();

        return p;
    }

    private Shader getSweepShader(float x, float y, int[] colors) {
        return new SweepGradient(x, y, colors, null);
    }

    private Shader getRadialShader(float x, float y, float radius, int start, int end) {
        return new RadialGradient(x, y, radius, start, end, Shader.TileMode.CLAMP);
    }

    private Shader getShaderGradientForLine(float x0, float y0, float x1, float y1, int color0, int color1) {
        return new LinearGradient(x0, y0, x1, y1, color0, color1, Shader.TileMode.MIRROR);
    }

    /**
     * Created with the view, so ticks run on the thread that constructed it.
     */
    Handler mHandler = new Handler();
    Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();   // triggers onDraw() method
            // Reposts itself with a delay of 1000 / 30 = 33 ms, so the loop continues until
            // stopAnimation removes it.
            mHandler.postDelayed(this, 1000 / FPS);
        }
    };
}
