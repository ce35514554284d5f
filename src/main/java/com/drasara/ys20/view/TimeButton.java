/*
 * A button that runs a countdown after onClick. A java.util.Timer fires every second and posts to
 * a Handler, which updates the text, counts down and re-enables the button when time runs out.
 * onDestroy stores the remaining time and a timestamp in the shared CurrentApp.map. onCreate, run
 * from each constructor, reads them back to resume a countdown that has not finished, so a
 * recreated button keeps counting.
 */
package com.drasara.ys20.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.drasara.ys20.R;
import com.drasara.ys20.app.CurrentApp;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button {
    private View.OnClickListener mOnclickListener;
    /**
     * Countdown length in milliseconds.
     */
    private long lenght = 60 * 1000;
    private String textafter = "秒后重新获取~";
    private String textbefore;

    private final String TIME = "time";
    private final String CTIME = "ctime";
    private onTimeChangeLinsener monTimeChangeLinsener;
    private final String TAG = "TimeButton";
    private long time;
    private Timer timer;
    private TimerTask timerTask;
    Map<String, Long> map =new HashMap<>();

    public TimeButton(Context context) {
        super(context);
        onCreate();
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }
    /**
     * Created without a looper argument, so it handles messages on the thread that built the
     * button, letting the timer thread update the view through it. From 60000 the text runs from
     * 60 down to 0 over 61 ticks, and the next decrement to -1000 calls reset; the listener still
     * receives -1000.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            TimeButton.this.setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                reset();
            }
            if (monTimeChangeLinsener != null) {
                monTimeChangeLinsener.onTimeChange(TimeButton.this, time);
            }
        }
    };
    //初始化timer
    private void initTimer() {
        // Cancels any running countdown first so that repeated clicks never leave two timers
        // ticking.
        clearTimer();
        time = lenght;
        timer = new Timer();

        timerTask = new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    public void reset() {
        TimeButton.this.setEnabled(true);
        TimeButton.this.setText(textbefore);
        clearTimer();
    }

    //计时是否已结束
    public boolean getTimeComplete(){
        // Also true before any countdown, when time is 0, and after reset, when it is -1000.
        return time<=0;

    }
    private void clearTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

   public void onClick(View v) {
        if (mOnclickListener != null) {
            mOnclickListener.onClick(v);
        }
        initTimer();
        this.setText(time / 1000 + textafter);
        this.setEnabled(false);
        // A delay of 0 makes the first tick show the full length at once.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Saves the remaining milliseconds and the save time under fixed keys in the app-wide map, for
     * the next instance's onCreate.
     */
    public void onDestroy() {
        if(CurrentApp.map == null){
            CurrentApp.map =new HashMap<>();
        }
        CurrentApp.map.put(TIME, time);
        CurrentApp.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
        Log.i(TAG, "onDestroy");

    }

    public void onCreate() {
        Log.i(TAG, ""+ CurrentApp.map);
        textbefore = getResources().getString(R.string.hqyzm);
        if(CurrentApp.map == null){
            return;
        }
        if (CurrentApp.map.size() <= 0) {
            return;
        }
        // Elapsed time minus the saved remaining time: 30000 ms left and recreated 10000 ms later
        // gives -20000, so 20 s are resumed; a positive result means the countdown ended while the
        // button was gone.
        long timeLenght = System.currentTimeMillis() - CurrentApp.map.get(CTIME) - CurrentApp.map.get(TIME);

        // Cleared so that the saved state serves only one restore.
        CurrentApp.map.clear();
        if (timeLenght > 0) {//如果计时器已经走完
            return;
        }
        initTimer();
        // Replaces the full length that initTimer set with the time still left.
        time = Math.abs(timeLenght);

        timer.schedule(timerTask, 0, 1000);

        this.setText(time / 1000 + textafter);
        this.setEnabled(false);
    }

    public TimeButton setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    public TimeButton setTextBefore(String text0) {
        this.textbefore = text0;
        this.setText(text0);
        return this;
    }

    public long getTime(){
            return time;
    }

    public  TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }
    public  void setonTimeChangeLinsener(onTimeChangeLinsener monTimeChangeLinsener){
        this.monTimeChangeLinsener=monTimeChangeLinsener;
    }
    public interface onTimeChangeLinsener{
        void onTimeChange(TimeButton cls, long settime);
    }
}
