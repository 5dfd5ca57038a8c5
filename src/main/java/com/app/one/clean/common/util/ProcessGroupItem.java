/*
 * Holds one process id that MemoryBooster groups under its package.
 */
package com.app.one.clean.common.util;

/**
 * One running process of an app.
 */
public class ProcessGroupItem {

    public final int pid;

    public ProcessGroupItem(int pid) {
        this.pid = pid;
    }
}
