package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.callback.Action;

/**
 * destroy is the disposal hook EntryRegistry calls; the default does nothing.
 */
public class NamedEntry implements Action {
    private final String name;
    
    public NamedEntry(final String name) {
        this.name = name;
    }
    
    @Override
    public void destroy() {
        ; // do nothing for default
    }
    private String getName() {
        return name;
    }
}
