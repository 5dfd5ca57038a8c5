/*
 * Immutable value that MemoryBooster builds for each background app and takes back in boost to
 * kill that app and sum the memory.
 */
package com.app.one.clean.common.bean;

/**
 * A running app: its package, label and the memory its processes use (bytes).
 */
public class RunningProcessBean {

    public final String packageName;
    public final String label;
    public final long memory;

    public RunningProcessBean(String packageName, String label, long memory) {
        this.packageName = packageName;
        this.label = label;
        this.memory = memory;
    }
}
