/*
 * Tallies postures into four counters that start at 0, or at the constructor's values, and change
 * only through addData.
 */
package com.drasara.ys20.entity;

/**
 * 按睡姿分类的计数：4 仰卧（top），5 左侧卧（left），6 右侧卧（right），其他（down）
 */
public class PostrueCountOBJ {

    private int left;
    private int top;
    private int right;
    private int down;

    public PostrueCountOBJ() {
    }

    /**
     * The arguments run left, top, right, down, not in posture-code order (top, left, right).
     */
    public PostrueCountOBJ(int left, int top, int right, int down) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.down = down;
    }

    /**
     * 该睡姿计数加 1
     */
    public void addData(int posture) {
        addData(posture, 1);
    }

    /**
     * 该睡姿计数加 count
     */
    public void addData(int posture, int count) {
        // Any code other than 4, 5 or 6, including 0 or a negative, goes to down. For example,
        // addData(5) then addData(9, 3) leaves left at 1 and down at 3.
        switch (posture) {
            case 4:
                top += count;
                break;
            case 5:
                left += count;
                break;
            case 6:
                right += count;
                break;
            default:
                down += count;
                break;
        }
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getDown() {
        return down;
    }
}
