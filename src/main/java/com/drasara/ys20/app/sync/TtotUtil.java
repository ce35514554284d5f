/*
 * Adapts a breath-cycle estimate from rising zero crossings and returns 600 divided by it; state
 * is static and shared by all callers, and calls with varianceTime at most 50 return 0.
 */
package com.drasara.ys20.app.sync;

public class TtotUtil {
    private static float upBreathValue;
    private static int pass0Count;
    private static float cyclehz = 40.0f;
    public static float getCyclehz() {
        return cyclehz;
    }
    public static void setCyclehz(float cyclehz) {
        TtotUtil.cyclehz = cyclehz;
    }
    public static float ttotPass0(float breathValue,float varianceTime) {
        float ttot = 0f;

        if(varianceTime>50){
            if(upBreathValue<0&&0<breathValue){
                // Only crossing gaps of 15 to 79 calls count; 40 and a gap of 30 give 39.
                if(pass0Count>14&&pass0Count<80)cyclehz = cyclehz*0.9f+pass0Count*0.1f;
                pass0Count = 0;
            }else{
                pass0Count = pass0Count+1;
            }
            ttot = (600f/cyclehz);
        }
        upBreathValue = breathValue;
        return ttot;
    }
}
