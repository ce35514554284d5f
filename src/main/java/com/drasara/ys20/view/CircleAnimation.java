/*
 * Moves the animated view around a circle of radius radii. Interpolated time maps to an angle that
 * starts at 180°. getNewLocation turns the angle into a point on a circle centred at the origin,
 * with 0° at the top and angles increasing clockwise in screen coordinates. Shifting the result up
 * by radii puts the 180° start point at (0, 0), so the view starts where it is, and the circle's
 * centre lies radii above it.
 */
package com.drasara.ys20.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleAnimation extends Animation {
    /**
     * 整个圆的半径
     */
    private int radii;

    public CircleAnimation(int radii) {
        this.radii = radii;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        //开始的角度
        float angle = interpolatedTime * 360 + 180;
        // Wraps the second half of the turn back into 0..360. For example, time 0.75 gives 450,
        // which becomes 90.
        if (angle > 360) {
            angle = angle - 360;
        }
        // The int cast truncates the angle to whole degrees.
        int[] newlocation = getNewLocation((int) angle, radii, 0, 0);
        t.getMatrix().setTranslate(newlocation[0], newlocation[1] - radii);

    }

    /***
     * 获取圆上某点的位置
     *
     * @param angle 角度
     * @param r     半径
     * @param x0    圆的x坐标
     * @param y0    圆的y坐标
     * @return 点的x、y坐标
     */
    public int[] getNewLocation(int angle, int r, int x0, int y0) {
        // Angles that are exact multiples of 90 take direct branches. Any other angle is reduced
        // to an acute angle within its quadrant and placed with sin/cos, with y growing downward.
        // For example, 45° with r 100 gives x 70 and y -70 after truncation. Angles above 360
        // return the top point, and negative angles fall through to (0, 0) regardless of the
        // centre.
        int stopx, stopy;
        if (angle == 0) {// 0度
            stopy = y0 - r;
            stopx = x0;
        } else if (angle == 90) {//90度
            stopx = x0 + r;
            stopy = y0;
        } else if (angle == 180) {
            stopy = y0 + r;
            stopx = x0;
        } else if (angle == 270) {
            stopx = x0 - r;
            stopy = y0;
        } else if (angle == 360) {
            stopy = y0 - r;
            stopx = x0;
        } else if (angle > 360) {
            //超过360度，
            stopx = x0;
            stopy = y0 - r;
        } else {
            if (angle > 0 && angle < 90) {
                stopx = (int) (x0 + r * Math.sin((double) angle * Math.PI / 180));
                stopy = (int) (y0 - r * Math.cos((double) angle * Math.PI / 180));
            } else if (angle > 90 && angle < 180) {
                angle = 180 - angle;
                stopx = (int) (x0 + r * Math.sin((double) angle * Math.PI / 180));
                stopy = (int) (y0 + r * Math.cos((double) angle * Math.PI / 180));
            } else if (angle > 180 && angle < 270) {
                angle = 270 - angle;
                stopx = (int) (x0 - r * Math.cos((double) angle * Math.PI / 180));
                stopy = (int) (y0 + r * Math.sin((double) angle * Math.PI / 180));
            } else if (angle > 270 && angle < 360) {
                angle = 360 - angle;
                stopx = (int) (x0 - r * Math.sin((double) angle * Math.PI / 180));
                stopy = (int) (y0 - r * Math.cos((double) angle * Math.PI / 180));
            } else {
                stopx = 0;
                stopy = 0;
            }
        }
        return new int[]{stopx, stopy};
    }
}
