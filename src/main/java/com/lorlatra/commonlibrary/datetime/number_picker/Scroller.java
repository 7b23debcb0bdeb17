package com.lorlatra.commonlibrary.datetime.number_picker;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroll animator with two modes: startScroll runs the interpolator over a fixed duration, fling
 * follows a precomputed deceleration curve. Positions move only when computeScrollOffset is called
 * on each frame.
 */
public class Scroller {
    // 缺省滚动事件时间
    private static final int DEFAULT_DURATION = 250;
    // 非fling滚动模式标识
    private static final int MODE_SCROLL = 0;
    // MODE_FLING模式标识
    private static final int MODE_FLING = 1;
    // fling曲线的转折处X轴位置
    private static final float INFLEXION = 0.35f;
    // 部分滑动曲线标识点
    private static final float SPLINE_HALF = 0.5f;
    private static final float SPLINE_ONE = 1.0f;
    // SPLINE_START_WEIGHT是第一段二阶贝塞尔需要用到的前一个控制点
    private static final float SPLINE_START_WEIGHT = 0.175f;
    // SPLINE_END_WEIGHT是第二段二阶贝塞尔需要用到的后一个控制点
    private static final float SPLINE_END_WEIGHT = 0.35000002f;
    // 贝塞尔曲线微分线段数量
    private static final int SPLINE_SIZE = 100;
    // deceleration计算相关数学参数
    private static float DECELERATION = (float) (Math.log(0.78) / Math.log(0.9));
    // 贝塞尔曲线微分线段终点X轴坐标值
    private static final float[] SPLINE_POSITION = new float[SPLINE_SIZE + 1];
    // 贝塞尔曲线微分时间Y值
    private static final float[] SPLINE_TIME = new float[SPLINE_SIZE + 1];
    // fly时候是否给予了一个初速度
    private boolean flywheel;
    // 是否完成所有滑动操作的flag
    private boolean finished;
    // 滑动类型，缺省为非Fling类型

    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    private float deltaX;
    private float deltaY;
    // 摩擦系数，手动设置的话，手感会有所不同
    private float friction = ViewConfiguration.getScrollFriction();
    private float flingDeceleration;
    private final Interpolator interpolator;
    private float durationReciprocal;
    private float initialVelocity;
    private float splineFriction;
    private final float ppi;
    private int splineDistance;
    private float currVelocity;

    static {
        //计算贝塞尔曲线线上坐标值X值，Y值的数组
        float x_min = 0.0f;
        float y_min = 0.0f;
        // Only entries 0..99 are filled here. x_min and y_min are not reset between steps: alpha
        // only grows and both curves rise monotonically, so each root lies at or above the
        // previous one.
        for (int i = 0; i < SPLINE_SIZE; i++) {
            float alpha = (float) i / SPLINE_SIZE;
            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * SPLINE_START_WEIGHT + x * SPLINE_END_WEIGHT) + x * x * x;
                // Bisection stops once the curve value is within 1e-5 of alpha.
                if (Math.abs(tx - alpha) < 1E-5)
                    break;
                if (tx > alpha)
                    x_max = x;
                else
                    x_min = x;
            }
            SPLINE_POSITION[i] = coef * ((1.0f - x) * SPLINE_HALF + x) + x * x * x;
            float y_max = 1.0f;
            float dy, dx, coef1;
            while (true) {
                dy = y_min + (y_max - y_min) / 2.0f;
                coef1 = 3.0f * dy * (1.0f - dy);
                dx = coef1 * ((1.0f - dy) * SPLINE_HALF + dy) + dy * dy * dy;
                if (Math.abs(dx - alpha) < 1E-5)
                    break;
                if (dx > alpha)
                    y_max = dy;
                else
                    y_min = dy;
            }
            SPLINE_TIME[i] = coef1 * ((1.0f - dy) * SPLINE_START_WEIGHT + dy * SPLINE_END_WEIGHT) + dy * dy * dy;
        }
        // The last entry is pinned to 1 so the fling lookup of index + 1 always has a value, and a
        // finished curve covers the full distance.
        SPLINE_POSITION[SPLINE_SIZE] = SPLINE_TIME[SPLINE_SIZE] = SPLINE_ONE;
    }

    /**
     * 计算给定运动参数时的物理定减速
     *
     * @param friction 摩擦系数，缺省情况下为ViewConfiguration.getScrollFriction()的返回值
     * @return 减速咧度
     */
    private float computeDeceleration(float friction) {
        // 386.0878f => 重力加速度(39.37 * SensorManager.GRAVITY_EARTH【9.80665f】)
        return 386.0878f * ppi * friction;
    }

    /**
     * 利用贝塞尔曲线计算，给定距离情况下，(物理减速度参数计算所需要的)参数
     *
     * @param velocity 速度
     * @return 计算结果
     */
    private double computeSplineLog(float velocity) {
        // A zero velocity gives log(0) = -Infinity. Both the duration and the distance below then
        // come out as 0.
        return Math.log(INFLEXION * Math.abs(velocity) / (friction * splineFriction));
    }

    /**
     * 利用贝塞尔曲线计算，给定时间情况下，滚动包含的距离
     *
     * @param velocity 速度
     * @return 距离
     */
    private double splineFlingDistance(float velocity) {
        final double l = computeSplineLog(velocity);
        final double decelMinusOne = DECELERATION - 1.0;
        // Distance = friction * splineFriction * (0.35 * |v| / (friction * splineFriction))^1.736.
        // It uses the friction field, which setFriction changes.
        return friction * splineFriction * Math.exp(DECELERATION / decelMinusOne * l);
    }

    /**
     * 利用贝塞尔曲线计算，给定距离情况下，滚动时间
     *
     * @param velocity 速度
     * @return 距离
     */
    private int splineFlingDuration(float velocity) {
        final double l = computeSplineLog(velocity);
        final double decelMinusOne = DECELERATION - 1.0;
        // Milliseconds = 1000 * (0.35 * |v| / (friction * splineFriction))^(1 / 1.358). Cast to
        // int, so it is truncated.
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    /**
     * 创建一个Scroller，采用系统缺省的插值表达式
     *
     * @param context The context.
     */
    public Scroller(Context context) {
        this(context, null);
    }

    /**
     * 创建一个Scroller
     *
     * @param context The context.
     * @param interpolator 自定义插值表达式
     */
    public Scroller(Context context, Interpolator interpolator) {
        // Flywheel is on only when the app targets HONEYCOMB or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >=
                Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * <b>Scroller(Context context, Interpolator interpolator, )</b>构造函数
     *
     * @param context The context.
     * @param interpolator 插值表达式
     * @param flywheel Controls whether or not the Scroller should give an initial
     *            "push" to scrolls that are started when the current scroll is
     *            still in progress.
     */
    public Scroller(Context context, Interpolator interpolator, boolean flywheel) {
        // Starts finished, so computeScrollOffset returns false until startScroll or fling is
        // called.
        finished = true;
        if (interpolator == null)
            this.interpolator = new ScrollInterpolator();
        else
            this.interpolator = interpolator;
        ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        flingDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;

        // splineFriction always uses the fixed 0.84. setFriction never updates it.
        splineFriction = computeDeceleration(0.84f);
    }

    /**
     * 终结滚动。滚动动画会立即结束，数据会变成最终值。
     */
    public void abortAnimation() {
        // Jumps to the target without changing mode or duration.
        currX = finalX;
        currY = finalY;
        finished = true;
    }

    /**
     * 计算当前scroll值。当返回值为'真'时，滚动定事件还未结束，应用当前随计算获得的滚动位置来更新UI显示。
     * 当返回值是'假'时，滚动事件已经结束，无需更新。
     */
    public boolean computeScrollOffset() {
        // Returns false only on calls after the end. The call that reaches the end still returns
        // true, so the final position is drawn once.
        if (finished) {
            return false;
        }

        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);

        if (timePassed < duration) {
            switch (mode) {
                //非FLING模式
                case MODE_SCROLL:
                    // durationReciprocal => 1.0f / duration;
                    final float sc = interpolator.getInterpolation(timePassed * durationReciprocal);
                    // deltaX => finalX - startX;
                    currX = startX + Math.round(sc * deltaX);
                    currY = startY + Math.round(sc * deltaY);
                    break;

                case MODE_FLING:
                    final float timePassedRatio = (float) timePassed / duration;
                    // timePassed < duration keeps the ratio below 1, so the index is 0..99.
                    final int index = (int) (SPLINE_SIZE * timePassedRatio);
                    // distanceCoef = 距离转折占比 + (时间转折占比与当前时间占比的差值的百分比【时间转折占比 - 当前时间占比<0】 * 范围的被乘数)
                    float distanceCoef = 1.f;
                    // velocityCoef = 范围的被乘数 / 当前时间占比
                    float velocityCoef = 0.f;
                    // This guard keeps index + 1 within the 101-entry table.
                    if (index < SPLINE_SIZE) {
                        final float tStart = (float) index / SPLINE_SIZE;
                        final float tEnd = (float) (index + 1) / SPLINE_SIZE;
                        final float velocityStart = SPLINE_POSITION[index];
                        final float velocityEnd = SPLINE_POSITION[index + 1];
                        // Linear interpolation between table points. For example, ratio 0.255
                        // gives index 25, tStart 0.25 and distanceCoef = P[25] + 0.005 * (P[26] -
                        // P[25]) / 0.01.
                        velocityCoef = (velocityEnd - velocityStart) / (tEnd - tStart);
                        distanceCoef = velocityStart + (timePassedRatio - tStart) * velocityCoef;
                    }
                    // Converts the slope of the curve into pixels per second, using the unclamped
                    // spline distance.
                    currVelocity = velocityCoef * splineDistance / duration * 1000.0f;
                    currX = startX + Math.round(distanceCoef * (finalX - startX));
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = startY + Math.round(distanceCoef * (finalY - startY));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    // Clamping can pin the position at the target before the duration ends, so the
                    // fling finishes early.
                    if (currX == finalX && currY == finalY) {
                        finished = true;
                    }

                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * 使动画持着时间延长
     *
     * @param extend 延伸的时间长度
     */
    public void extendDuration(int extend) {
        // Measured from startTime, so the new duration ends extend ms from now. It also restarts a
        // finished scroll.
        int passed = timePassed();
        duration = passed + extend;
        durationReciprocal = 1.0f / duration;
        finished = false;
    }

    /**
     * Start scrolling based on a fling gesture. The distance travelled will
     * depend on the initial velocity of the fling.
     * 根据fling手势开始滚动。距离取决于fling的初始速度
     *
     * @param startX 开始滚动的X坐标
     * @param startY 开始滚动的Y坐标
     * @param velocityX fling手势影响开始位置的初始速度（x方向）
     * @param velocityY fling手势影响开始位置的初始速度（y方向）
     * @param minX 最小X值
     * @param maxX 最大X值
     * @param minY 最小Y值
     * @param maxY 最大Y值
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // 上一次滚动未结束且方向一致时，叠加当前速度
        if (flywheel && !finished) {
            // Projects the current speed onto the direction of the running fling.
            float oldVel = getCurrentVelocity();
            float dx = (float) (finalX - this.startX);
            float dy = (float) (finalY - this.startY);
            float hyp = (float) Math.hypot(dx, dy);
            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            // The old velocity is added only when the signs match on both axes. A zero component
            // matches only zero.
            if (Math.signum((float) velocityX) == Math.signum(oldVelocityX)
                    && Math.signum((float) velocityY) == Math.signum(oldVelocityY)) {
                // Compound assignment to int truncates the float sum toward zero.
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }

        mode = MODE_FLING;
        finished = false;

        float velocity = (float) Math.hypot(velocityX, velocityY);

        initialVelocity = velocity;
        // 根据fling速度得到fling持续时间
        duration = splineFlingDuration(velocity);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;

        // With zero speed the distance is 0, so these coefficients of 1 leave the target at the
        // start.
        float coeffX = velocity == 0 ? 1.0f : velocityX / velocity;
        float coeffY = velocity == 0 ? 1.0f : velocityY / velocity;

        // 计算fling持续的距离
        double totalDistance = splineFlingDistance(velocity);
        // hypot is never negative, so splineDistance is never negative either.
        splineDistance = (int) (Math.signum(velocity) * totalDistance);

        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;

        // The target is clamped to the bounds, but the duration is still that of the full spline.
        finalX = startX + (int) Math.round(totalDistance * coeffX);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);

        finalY = startY + (int) Math.round(totalDistance * coeffY);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }

    /**
     * 设置滚动过程是否为'结束'状态
     *
     * @param finished 是否完成
     */
    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * 获得当前滚动速度
     *
     * @return The original velocity less the deceleration. Result may be
     *         negative.
     */
    public float getCurrentVelocity() {
        // In fling mode this is the value stored by the last computeScrollOffset call, not a live
        // one.
        if (mode == MODE_FLING) {
            return currVelocity;
        }
        return initialVelocity - (flingDeceleration * timePassed() / 2000.0f);
    }

    /**
     * Returns the current X offset in the scroll.
     *
     * @return The new X offset as an absolute distance from the origin.
     */
    public final int getCurrX() {
        return currX;
    }

    /**
     * Returns the current Y offset in the scroll.
     *
     * @return The new Y offset as an absolute distance from the origin.
     */
    public final int getCurrY() {
        return currY;
    }

    /**
     * Returns the time elapsed since the beginning of the scrolling.
     *
     * @return The elapsed time in milliseconds.
     */
    public int timePassed() {
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    /**
     * Returns the start X offset in the scroll.
     *
     * @return The start X offset as an absolute distance from the origin.
     */
    public final int getStartX() {
        return startX;
    }

    /**
     * Returns the start Y offset in the scroll.
     *
     * @return The start Y offset as an absolute distance from the origin.
     */
    public final int getStartY() {
        return startY;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final X offset as an absolute distance from the origin.
     */
    public final int getFinalX() {
        return finalX;
    }

    /**
     * Returns where the scroll will end.
     *
     * @return The final Y offset as an absolute distance from the origin.
     */
    public final int getFinalY() {
        return finalY;
    }

    /**
     * Returns how long the scroll event will take, in milliseconds.
     *
     * @return The duration of the scroll in milliseconds.
     */
    public final int getDuration() {
        return duration;
    }

    /**
     * 判断当前是否为'结束'状态
     *
     * @return True 判断为'结束'状态
     */
    public final boolean isFinished() {
        return finished;
    }

    public boolean isScrollingInDirection(float xvel, float yvel) {
        return !finished && Math.signum(xvel) == Math.signum(finalX - startX) &&
                Math.signum(yvel) == Math.signum(finalY - startY);
    }

    public void setFinalX(int newX) {
        finalX = newX;
        // Keeping deltaX in step lets the scroll-mode interpolation head for the new target.
        deltaX = finalX - startX;
        finished = false;
    }

    public void setFinalY(int newY) {
        finalY = newY;
        deltaY = finalY - startY;
        finished = false;
    }

    /**
     * Affects only later flings. The current fling keeps its duration and target.
     */
    public final void setFriction(float friction) {
        // 过程中，自动调整迭代系数值
        flingDeceleration = computeDeceleration(friction);
        this.friction = friction;
    }

    /**
     * 自动滚动开始，一个起点和移动距离。
     * 滚动将使用250毫秒的默认值来持续。
     *
     * @param startX 起点横坐标。正值将滚动内容的左侧。
     * @param startY 起点纵坐标。正值将向上滚动。
     * @param dx 内容的水平移动距离。
     * @param dy 各点的垂直移动距离。
     */
    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    /**
     * 通过提供一个起点和移动距离来开始滚动。
     *
     * @param startX Starting horizontal scroll offset in pixels. Positive
     *        numbers will scroll the content to the left.
     * @param startY Starting vertical scroll offset in pixels. Positive numbers
     *        will scroll the content up.
     * @param dx Horizontal distance to travel. Positive numbers will scroll the
     *        content to the left.
     * @param dy Vertical distance to travel. Positive numbers will scroll the
     *        content up.
     * @param duration 滚动时间，以毫秒为单位。
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = MODE_SCROLL;
        finished = false;
        // A duration of 0 or less makes computeScrollOffset jump straight to the target on its
        // next call.
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        deltaX = dx;
        deltaY = dy;
        durationReciprocal = 1.0f / this.duration;
    }

    static class ScrollInterpolator implements Interpolator {

        private static final float VISCOUS_SCALE = 8.0f;
        /**
         * VISCOUS_SCALE is a compile-time constant, so it is already set when these initialisers
         * call viscousFluid. The scale makes viscousFluid(1) map to 1.
         */
        private static final float VISCOUS_START = 1.0f / viscousFluid(1.0f);
        private static final float VISCOUS_OFFSET = 1.0f - VISCOUS_START * viscousFluid(1.0f);

        private static float viscousFluid(float x) {
            float tx = x * VISCOUS_SCALE;
            float result;
            if (tx < 1.0f) {
                result = tx - (1.0f - (float) Math.exp(-tx));
            } else {
                // At tx = 1 the first branch gives 1 - (1 - e^-1) = e^-1, so the two pieces join
                // at this value.
                float start = 0.36787945f; // 1/e
                result = start + (1.0f - (float) Math.exp(1.0f - tx)) * (1.0f - start);
            }
            return result;
        }

        @Override
        public float getInterpolation(float input) {
            final float interpolated = VISCOUS_START * viscousFluid(input);
            // Interpolate values to return exactly 0.0 when input is 0
            // and exactly 1.0 when input is 1
            float result;
            // The offset is added only above 0, so input 0 still maps to exactly 0.
            if (interpolated > 0) {
                result = interpolated + VISCOUS_OFFSET;
            } else {
                result = interpolated;
            }
            return result;
        }
    }
}
