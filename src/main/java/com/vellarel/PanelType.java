package com.vellarel;

/**
 * Defines panels (additional widgets) like keyboard or emoji panel.
 */
public enum PanelType {
    KEYBOARD,
    EMOJI
}
