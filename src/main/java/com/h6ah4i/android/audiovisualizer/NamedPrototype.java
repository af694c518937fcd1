/*
 * Base for named objects whose clone delegates to copyPrototype, which returns null unless a
 * subclass overrides it.
 */
package com.h6ah4i.android.audiovisualizer;

public abstract class NamedPrototype implements Cloneable {
    public final String name;

    public NamedPrototype(String name) {
        this.name = name;
    }

    private String getName() {
        return name;
    }

    public NamedPrototype copyPrototype() {
        return null;
    }

    @Override
    public Object clone() {
        return copyPrototype();
    }
}
