package com.evtedex.anno;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: tests build screens but never destroy them, so after each test it stops their
 * refresh threads (UpdateThread), which would otherwise go on asking the next test's stand-in and
 * laying out their old views while the next test sets up. The test's classes live in Robolectric's
 * own class loader, so the threads are known by their class name.
 */
public class StopRefreshThreads extends RunListener {

    private static final String UPDATE_THREAD = "com.evtedex.commonlib.service.UpdateThread";

    @Override
    public void testFinished(Description description) throws Exception {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (Class<?> type = thread.getClass(); type != null; type = type.getSuperclass()) {
                if (UPDATE_THREAD.equals(type.getName())) {
                    thread.interrupt();
                    thread.join(1000);
                    break;
                }
            }
        }
    }
}
