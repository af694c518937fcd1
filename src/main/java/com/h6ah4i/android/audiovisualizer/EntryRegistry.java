/*
 * Keeps NamedEntry objects in a raw HashMap and ties their lifetime to the registry. removeEntry
 * and clear can destroy an entry before dropping it, while destroy destroys every entry but leaves
 * it in the map. takeEntry removes an entry without destroying it, so the caller then owns it.
 */
package com.h6ah4i.android.audiovisualizer;

import com.h6ah4i.android.callback.Action;

import java.util.HashMap;
import java.util.Set;

/**
 * Owns NamedEntry values keyed by String. Disposal calls each entry's destroy.
 */
public final class EntryRegistry implements Action {
    public HashMap entries = new HashMap();
    
    @Override
    public final void destroy() {
        // Entries remain in the map after their destroy has run.
        disposeAll();
    }
    public final void removeEntry(final String key, boolean dispose) {
        
        // Destroying must come before removal because disposeEntry looks the entry up by key; for
        // a missing key both steps do nothing.
        if (dispose)
            disposeEntry(key);
        
        entries.remove(key);
    }
    public final void clear(final boolean dispose) {
        
        if (dispose)
            disposeAll();
        
        entries.clear();
    }
    private NamedEntry getEntry(final String key) {
        return (NamedEntry) entries.get(key);
    }
    private void putEntry(final String key, NamedEntry value) {
        entries.put(key, value);
    }
    private NamedEntry takeEntry(final String key) {
        Object value = entries.get(key);
        NamedEntry obj = null;
        
        if (value != null) {
            obj = (NamedEntry) value;
            
            // The entry is removed with dispose false, so the returned entry has not been
            // destroyed.
            removeEntry(key, false);
        }
        
        return obj;
    }
    private NamedEntry getEntryOrDefault(final String key, final NamedEntry value) {
        Object data = entries.get(key);
        
        // A key mapped to null counts as missing and yields the default.
        return data == null ? value : (NamedEntry) data;
    }
    private void clearEntries() {
        clear(false);
    }
    private void disposeAll() {
        
        // An entry's destroy must not add or remove keys here, since changing the map during this
        // keySet loop throws ConcurrentModificationException.
        for (String key : (Set<String>) entries.keySet()) {
            disposeEntry(key);
        }  
    }
    private void discardEntry(final String key) {
        
        this.removeEntry(key, false);
    }
    private boolean hasEntry(final String key) {
        return entries.containsKey(key);
    }
    private void disposeEntry(final String key) {

        final Object property = entries.get(key);
        
        if (property != null) {
            ((NamedEntry) property).destroy();
        }     
    }
}
