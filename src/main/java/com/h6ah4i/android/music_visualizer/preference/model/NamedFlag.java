/*
 * Mutable pair of a name and an enabled flag. Both fields are public, while the accessors are
 * private, so they can be used only inside the class.
 */
package com.h6ah4i.android.music_visualizer.preference.model;

public final class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    private String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isEnabled() {
        return enabled;
    }
};
