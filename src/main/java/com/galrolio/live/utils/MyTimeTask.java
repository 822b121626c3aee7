/*
 * Starts a TimerTask on a Timer with a fixed delay and period in milliseconds, and later stops
 * both.
 */
package com.galrolio.live.utils;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimeTask {
    private Timer timer;
    private TimerTask task;
    private long delay;
    private long period;

    public MyTimeTask(long delay, long period, Timer timer, TimerTask timerTask) {
        this.delay = delay;
        this.period = period;
        this.timer = timer;
        this.task = timerTask;
    }
    public void start(){
        // A Timer rejects a cancelled timer or an already scheduled task with
        // IllegalStateException, so start works once per object.
        timer.schedule(task,delay,period);
    }
    public void stop(){
        if(timer!=null){
            timer.cancel();
            if(task!=null){
                task.cancel();
            }
        }
    }
}
