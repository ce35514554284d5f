package com.drasara.frame.Utils;

/**
 * The thread NetRequest delivers its results on.
 */
public enum ThreadMode {
    /**
     * The UI thread.
     */
    MAIN,
    /**
     * The thread the result arrives on (the cache reader or the network callback thread).
     */
    BACKGROUND
}
