package com.evtedex.commonlib.service;

import android.os.Handler;

/**
 * Polling: runs an UpdateThread that sends the message code to the handler every interval while
 * updating is on.
 */
public class UpdateService {

    private UpdateThread updateThread;

    /**
     * Starts polling with the default message code 55555.
     */
    public void initUpdateThread(Handler handler, int sleepTime) {
        initUpdateThread(handler, sleepTime, 55555);
    }

    /**
     * Stops a thread started earlier, then starts a new one sending msgType every sleepTime ms.
     */
    public void initUpdateThread(Handler handler, int sleepTime, int msgType) {
        finishUpdateThread();
        updateThread = new UpdateThread(handler, sleepTime, msgType);
        updateThread.start();
    }

    /**
     * While false the thread keeps its cadence but sends no messages.
     */
    public void setThreadIsUpdate(boolean isUpdate) {
        if (updateThread != null) {
            updateThread.setIsVisableTouser(isUpdate);
        }
    }

    /**
     * A value of 0 or less keeps the current interval.
     */
    public void setSleeptime(int sleepTime) {
        if (updateThread != null && sleepTime > 0) {
            updateThread.setSleepTime(sleepTime);
        }
    }

    public void finishUpdateThread() {
        if (updateThread != null) {
            updateThread.onStop();
            updateThread = null;
        }
    }
}
