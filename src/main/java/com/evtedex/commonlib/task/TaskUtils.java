package com.evtedex.commonlib.task;

/**
 * Tracks the copy of the bundled stock database, during which search must wait.
 */
public class TaskUtils {

    private static final TaskUtils INSTANCE = new TaskUtils();

    private volatile boolean dbCopying;

    public static TaskUtils getInstance() {
        return INSTANCE;
    }

    public boolean isDBCopying() {
        return dbCopying;
    }

    public void setDBCopying(boolean copying) {
        this.dbCopying = copying;
    }
}
