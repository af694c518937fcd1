/*
 * Encodes and decodes chooser page settings as "order;flag;key" strings and turns a set of them
 * into an ordered list of NamedFlag pages. orderedPageConfigs reads every page key from a string
 * array resource. orderPages then keeps the parsed entries whose key appears there, sorts them by
 * order number, and appends the other keys as disabled pages in resource order.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import android.content.res.Resources;
import android.util.Pair;

import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.CollectionUtils;
import com.h6ah4i.android.utils.ListUtils;
import com.h6ah4i.android.utils.StringArrayMaps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class ChooserPageConfig {
    private ChooserPageConfig() {
    }

    /**
     * Clears the shared builder first so it can be reused; for example order 2, key "artist",
     * enabled gives "2;+;artist".
     */
    public static String formatEntry(StringBuilder sb, int enableOrder, String pageKey, boolean isEnabled) {
        sb.setLength(0);
        sb.append(enableOrder);
        sb.append(';');
        sb.append(isEnabled ? '+' : '-');
        sb.append(';');
        sb.append(pageKey);
        return sb.toString();
    }

    public static HashMap pageConfigMap(Resources resource)
    {
        return StringArrayMaps.buildMap(
                resource,
                ResourceIds.strarray_pref_entryvalues_media_chooser_page_config,
                ResourceIds.strarray_pref_entries_media_chooser_page_config);
    }

    private static List orderPages(Set selectedPages, String[] allPageIds)
    {
        final List unselectedPages = (ArrayList) ListUtils.addAll(new ArrayList<String>(allPageIds.length), allPageIds);
        final ArrayList selectedPageSet = new ArrayList<Pair<Integer, NamedFlag>>();

        for (String selectedPageEntry : (Set<String>)selectedPages)
        {
            Pair<Integer, NamedFlag> entry = parseEntry(selectedPageEntry);

            final String pageKey = entry.second.name;

            // A key seen twice keeps only the first entry met in set iteration order, because the
            // key is then removed from the unselected list; entries whose key is not in allPageIds
            // are dropped.
            if (unselectedPages.contains(pageKey))
            {
                selectedPageSet.add(entry);

                unselectedPages.remove(pageKey);
            }
        }

        // Collections.sort is stable, so entries with equal order numbers keep their set iteration
        // order.
        Collections.sort(selectedPageSet, new PairFirstComparator());

        final List selectedPagesList = new ArrayList<NamedFlag>();

        CollectionUtils.mapInto(selectedPagesList, selectedPageSet, new PairSecondFunction());
        // Example: keys {a,b,c} with entries "1;+;c", "0;-;a", "5;+;x" give a disabled, c enabled,
        // then b disabled; x is dropped.
        CollectionUtils.mapInto(selectedPagesList, unselectedPages, new PageEntryFromString());

        return selectedPagesList;
    }

    public static List orderedPageConfigs(Resources resources, Set selectedPages)
    {
        String[] allPageIds = resources.getStringArray(ResourceIds.strarray_pref_entryvalues_media_chooser_page_config);

        return orderPages(selectedPages, allPageIds);
    }

    private static Pair parseEntry(String entry)
    {
        // split drops trailing empty tokens, so "2;+;" yields two tokens and is rejected; a
        // non-numeric order makes parseInt throw NumberFormatException.
        final String[] tokens = entry.split(";");
        if (tokens.length != 3)
            throw new IllegalArgumentException("Illegal argument - \"" + entry + "\"");

        final int order = Integer.parseInt(tokens[0]);
        // Only "+" means enabled; any other flag text reads as disabled.
        final boolean flag = "+".equals(tokens[1]);
        final String name = tokens[2];

        NamedFlag page = new NamedFlag(name, flag);

        return new Pair<Integer, NamedFlag>(order, page);
    }

    private static String formatPageEntry(StringBuilder sb, int isEnableOrder, NamedFlag page) {
        return formatEntry(sb, isEnableOrder, page.name, page.enabled);
    }
}
