/*
 * A Runnable that stores the Context passed to its constructor; its run() method does nothing.
 */
package com.drasara.ys20.version;

import android.content.Context;

public class Update_31 implements Runnable{

    private Context mContext;
    
    public Update_31(Context context){
        mContext = context;
    }
    
    @Override
    public void run() {
        
    }

}
