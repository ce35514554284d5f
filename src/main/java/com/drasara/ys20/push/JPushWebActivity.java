/*
 * Declares an activity that adds nothing beyond what BaseActivity provides.
 */
package com.drasara.ys20.push;

import com.drasara.ys20.app.BaseActivity;

public class JPushWebActivity extends BaseActivity {
}
