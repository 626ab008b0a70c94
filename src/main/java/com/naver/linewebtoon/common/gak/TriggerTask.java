package com.naver.linewebtoon.common.gak;

import com.naver.linewebtoon.common.gak.event.TriggerEvent;

import java.util.TimerTask;

/**
 * Timer job that adds a TriggerEvent to the owner's queue when the owner's period has elapsed.
 */
class TriggerTask extends TimerTask {

    final PeriodicTrigger owner;

    TriggerTask(PeriodicTrigger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The time this run was scheduled for: the timer schedules each run one period after the
        // previous one, so every run passes (the clock read inside run() could miss it by a
        // millisecond and skip every other run). The first run passes as lastTriggerTime starts at 0.
        long triggerTime = scheduledExecutionTime();
        if (owner.lastTriggerTime + owner.period <= triggerTime) {
            TriggerEvent event = new TriggerEvent(triggerTime);
            owner.queue.add(event);
            // Stored only after the add, so a failed add leaves the old time and the next run
            // tries again.
            owner.lastTriggerTime = triggerTime;
        }
    }
}
