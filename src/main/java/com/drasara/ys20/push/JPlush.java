/*
 * Holds a context for push setup; set ignores its alias and tag.
 */
package com.drasara.ys20.push;

import android.content.Context;

public class JPlush {
    private String TAG = "极光推送";
    private Context mContext;

    public JPlush(Context context) {
        mContext=context;
    }
    public void set(String Alias, String tag){
    }



}
