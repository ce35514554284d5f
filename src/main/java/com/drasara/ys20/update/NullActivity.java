/*
 * Declares an activity that adds nothing to the platform Activity.
 */
package com.drasara.ys20.update;

import android.app.Activity;

public class NullActivity extends Activity {
}
