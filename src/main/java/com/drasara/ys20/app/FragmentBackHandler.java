package com.drasara.ys20.app;

/**
 * Handle the return event for one fragment and each child fragment
 */
public interface FragmentBackHandler {
    /*
     * @return true if the back event was handled
     */
    boolean onBackPressed();
}
