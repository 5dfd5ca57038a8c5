package com.app.one.clean.common.util;

/**
 * One running process of an app.
 */
public class ProcessGroupItem {

    public final int pid;
    public final String processName;

    public ProcessGroupItem(int pid, String processName) {
        this.pid = pid;
        this.processName = processName;
    }
}
