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
        long triggerTime = System.currentTimeMillis();
        // Queues only when strictly more than period ms have passed since the last trigger; the
        // first run always passes because lastTriggerTime starts at 0.
        if (owner.lastTriggerTime + owner.period < System.currentTimeMillis()) {
            TriggerEvent event = new TriggerEvent(triggerTime);
            owner.queue.add(event);
            // Stored only after the add, so a failed add leaves the old time and the next run
            // tries again.
            owner.lastTriggerTime = triggerTime;
        }
    }
}
