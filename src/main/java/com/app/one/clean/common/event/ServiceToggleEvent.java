/*
 * Mutable event carrying one flag; a new instance reads as disabled until setEnabled(true) is
 * called.
 */
package com.app.one.clean.common.event;

/**
 * EventBus event that turns the notification bar on or off.
 */
public class ServiceToggleEvent {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
