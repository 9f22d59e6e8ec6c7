/*
 * Runs a loop on its own thread that, every sleepTime milliseconds, posts an empty message of type
 * msgType to a Handler held through a SoftReference. Callers change its behaviour while it runs
 * through the setters: visibility and the network flag can suppress a send, and a new sleepTime is
 * picked up on the next pass. The loop ends only after onStop() interrupts the thread and the
 * current sleep has finished.
 */
package com.evtedex.commonlib.service;

import android.os.Handler;
import android.os.SystemClock;

import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.barrage.L;
import com.evtedex.commonlib.utils.NetWorkStatus;

import java.lang.ref.SoftReference;

/**
 * 可控制运行状态的更新线程
 */

public class UpdateThread extends Thread {
    /**
     * Read again on every pass, so a Handler that has been collected, or one swapped in with
     * setmHandler, takes effect on the next send without restarting the thread.
     */
    protected SoftReference<Handler> mHandlerRef;

    /**
     * 刷新频率(毫秒)
     */
    protected int sleepTime = 5000;
    /**
     * 是否对用户可见，不可见时不发送刷新消息
     */
    protected boolean isVisableTouser = true;
    /**
     * 是否在运行
     */
    protected volatile boolean isrun = true;

    /**
     * 是否向网络获取数据
     */
    protected boolean isUpToNet = false;
    /**
     * 向外发送刷新的消息
     */
    protected int msgType;
    /**
     * 上一次刷新频率(毫秒)
     */
    long lastSleepTime;
    /**
     * lastSleepTime starts equal to sleepTime, so the first pass sends at once instead of taking
     * the extra-sleep branch.
     */
    public UpdateThread(Handler handler, int sleepTime, int msgType) {
        mHandlerRef = new SoftReference<>(handler);
        this.sleepTime = sleepTime;
        this.lastSleepTime = sleepTime;
        this.msgType = msgType;
    }

    /**
     * 线程是否需要运行
     */
    public boolean isRun() {
        // Tracks the interrupt flag that onStop() sets.
        return !isInterrupted();
    }

    /**
     * 是否展示给用户看数据
     */
    public boolean isVisableTouser() {
        return isVisableTouser;
    }

    /**
     * 停止线程
     */
    public void onStop() {
        // SystemClock.sleep does not throw on interrupt and leaves the flag set, so the loop exits
        // only after the sleep already in progress ends.
        interrupt();
    }

    @Override
    public void run() {
        while (!currentThread().isInterrupted()) {
            //sleepTime 调大后，先补足与上次休眠时长的差值
            if (sleepTime > lastSleepTime) {
                long extraSleepTime = sleepTime - lastSleepTime;
                L.ti("TradeBaseTag", "UpdateThread", hashCode(), "extra sleep", extraSleepTime, msgType);
                lastSleepTime = sleepTime;
                SystemClock.sleep(extraSleepTime);
            } else {
                Handler mHandler = mHandlerRef.get();
                boolean skipSendEmptyMessage = mHandler == null; //是否忽略发空的消息
                skipSendEmptyMessage = skipSendEmptyMessage || !isVisableTouser; //是否忽略发空的消息
                // && binds tighter than ||, so the network is checked only when isUpToNet is true.
                skipSendEmptyMessage = skipSendEmptyMessage || isUpToNet && !NetWorkStatus.isNetworkAvailable(BbEnv.getApplication()); //是否忽略发空的消息
                if (!skipSendEmptyMessage) {
                    L.ti("TradeBaseTag", "UpdateThread", hashCode(), "sendEmptyMessage", msgType);
                    mHandler.sendEmptyMessage(msgType);
                }
                L.ti("TradeBaseTag", "UpdateThread", hashCode(), "sleep", sleepTime, msgType);
                lastSleepTime = sleepTime;
                SystemClock.sleep(lastSleepTime);
            }
        }
    }


    public void setIsVisableTouser(boolean isVisableTouser) {
        this.isVisableTouser = isVisableTouser;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * 设置线程更新频率
     *
     * @param sleepTime 刷新频率(毫秒)
     */
    public void setSleepTime(int sleepTime) {
        L.td("TradeBaseTag", "UpdateThread", hashCode(), "setSleepTime", sleepTime);
        this.sleepTime = sleepTime;
    }

    /**
     * 为true 则无网络时停止刷新
     * @param isUpToNet 是否向网络获取数据
     */
    public void setUpToNet(boolean isUpToNet) {
        this.isUpToNet = isUpToNet;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandlerRef = new SoftReference<>(mHandler);
    }
}
