/*
 * Abstract source of bounded random ints in two drawing styles, with savable state.
 */
package com.h6ah4i.android.shuffle;

import com.h6ah4i.android.store.Persistable;

public abstract class RandomGenerator implements Persistable {

    public abstract int nextBounded(int bounds);

    public abstract int nextBoundedMixed(int bounds);

    public abstract void reseed();

}
