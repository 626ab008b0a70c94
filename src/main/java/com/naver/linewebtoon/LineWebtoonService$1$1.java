package com.naver.linewebtoon;

/**
 * Posted by the waiter when the four answers did not all arrive in time, or some were missing:
 * the partial results are dropped and listeners learn that the update failed.
 */
class LineWebtoonService$1$1 implements Runnable {
    final LineWebtoonService$1 task;

    LineWebtoonService$1$1(LineWebtoonService$1 task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.service.realtimeCache.clear();
        this.task.service.sendTitleUpdatedBroadcast(false);
    }
}
