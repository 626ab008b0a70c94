package com.naver.linewebtoon.common.gak;

import java.util.Timer;
import java.util.concurrent.BlockingQueue;

/**
 * This is a time class that produces a predetermined time to transfer data.
 * 
 */
public class PeriodicTrigger {
    /**
     * Created on each start() call; the Timer runs TriggerTask on its own background thread.
     */
    private Timer timer;

    long lastTriggerTime;

    /**
     * Interval in milliseconds between trigger checks, also the minimum gap between two queued
     * trigger events.
     */
    long period;

    BlockingQueue queue;

    public PeriodicTrigger(BlockingQueue queue, long period) {
        this.period = period;
        this.queue = queue;
    }

    public void start() {
        timer = new Timer();
        // First run comes 10000 ms (10 s) after start(), then every period ms.
        timer.schedule(new TriggerTask(this), 10000, period);
    }
}
