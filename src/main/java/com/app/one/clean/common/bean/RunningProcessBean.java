package com.app.one.clean.common.bean;

import com.app.one.clean.common.util.ProcessGroupItem;

import java.util.List;

/**
 * A running app: its package, label, processes and the memory they use (bytes).
 */
public class RunningProcessBean {

    public final String packageName;
    public final String label;
    public final List<ProcessGroupItem> processes;
    public final long memory;

    public RunningProcessBean(String packageName, String label, List<ProcessGroupItem> processes, long memory) {
        this.packageName = packageName;
        this.label = label;
        this.processes = processes;
        this.memory = memory;
    }
}
