/*
 * Ordered texture list; update destroys every texture and empties it, so it can be reused.
 */
package com.h6ah4i.android.opengles;

import com.h6ah4i.android.callback.Updatable;

import java.util.ArrayList;

public final class TextureList implements Updatable {
    private ArrayList items = new ArrayList();

    /**
     * Throws IndexOutOfBoundsException for an index outside the list.
     */
    public final Texture2D getTexture(int index) {
        return (Texture2D) this.items.get(index);
    }

    public final void addTexture(Texture2D tex) {
        // Rejecting null here lets update destroy each item without checking.
        if (tex == null) {
            throw new IllegalArgumentException();
        }

        this.items.add(tex);
    }

    @Override
    public final void update() {
        int i, count;

        for (i = 0, count = this.items.size(); i < count; ++i) {
            Texture2D tex = (Texture2D) items.get(i);
            tex.destroy();
        }
        items.clear();
    }
}
