package com.drasara.ys20.utils;

/**
 * MAUtil over values multiplied by scale first, to bring a signal of another range (the pressure
 * trace, drawn beside the chest trace on the same axis) to the drawing scale.
 */
public class MAUtil2 extends MAUtil {
    private final float scale;

    public MAUtil2(int period, int maxCount, float scale) {
        super(period, maxCount);
        this.scale = scale;
    }

    @Override
    public void add(float value) {
        super.add(value * scale);
    }
}
