package com.app.one.clean.common.event;

/**
 * EventBus event; it carries no data.
 */
public class SettingsChangedEvent {
}
