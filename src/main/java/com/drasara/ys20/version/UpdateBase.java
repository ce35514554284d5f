/*
 * Abstract base for UpdateImpl that keeps a Context and supplies defaults: check() returns false
 * and getVersionCode() returns -1.
 */
package com.drasara.ys20.version;

import android.content.Context;

public abstract class UpdateBase implements UpdateImpl{
    
    private Context mContext;
    
    public UpdateBase(Context context){
        mContext = context;
    }
    
    public boolean check(){
        return false;
    }
    
    
    public int getVersionCode(){
        return -1;
    }
    
}
