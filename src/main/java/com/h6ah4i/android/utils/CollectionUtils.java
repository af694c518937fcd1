/*
 * Helpers that change or fill a caller's Collection in place and return that same object, with a
 * Predicate deciding what filter keeps and a Transformer producing what mapInto adds.
 */
package com.h6ah4i.android.utils;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtils {

    private CollectionUtils() {
    }
    
    private static Collection consume(Collection itr) {
        for (Object x : itr) {
            // only walks through the items
        }
        return itr;
    }

    public static Collection filter(Collection itr, Predicate pred) {
        Iterator i = itr.iterator();
        while (i.hasNext()) {
            Object item = i.next();
            if (!pred.accept(item)) {
                // Removing through the iterator lets filter drop items mid-walk; the collection's
                // iterator must support remove.
                i.remove();
            }
        }
        return itr;
    }

    private static Collection appendAll(Collection itr, Collection appended) {
        itr.addAll(appended);
        return itr;
    }

    public static Collection mapInto(Collection into, Collection from, Transformer trans) {
        for (Object item : from) {
            into.add(trans.transform(item));
        }
        return into;
    }
}
