/*
 * Base screen for the settings activities. Subclasses supply a header list, a registry from
 * integer logic id to preference logic class, and a SharedPreferencesInjector. When a settings
 * page is requested, createPreferenceHolder builds the registry once, resolves the logic id from
 * the page arguments, and creates the class by reflection, passing the activity, header, id and
 * injector. The menu for the current page is chosen from resource arrays read in onCreate, and
 * menu clicks go to that page's reset handler.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.logics.AlbumArtRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ColorfulOrbRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.DigitalEqualizerRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.EnergySphereRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.HeartBeatsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.HexTilesRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.LaserRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.NoiseFlowRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.PrefLogicBase;
import com.h6ah4i.android.music_visualizer.preference.logics.RenderersPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ShinyParticlesRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SimpleBarsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ViewportPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WaveFormRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.preference.PreferenceActivityCompat;
import com.h6ah4i.android.preference.PreferenceHeaders;
import com.h6ah4i.android.preference.PreferenceHolder;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.ResourceIds;

public class PreferenceLogicActivity extends PreferenceActivityCompat {
    private static final String TAG = PreferenceLogicActivity.class.getSimpleName();

    private static final boolean DEBUG_ENABLED = false;

    /**
     * Created on first use and shared by every page that the activity creates.
     */
    private SharedPreferencesInjector injector;
    /**
     * Maps each logic id to a Class; it stays null until the first page is requested.
     */
    private SparseArrayCompat logicClasses;
    /**
     * Logic ids read from resources; the array's length bounds the index checked before menuResIds
     * is read.
     */
    private int[] logicIds;
    /**
     * One menu resource per index, read in onCreate; an entry of 0 means that page adds no menu.
     */
    private int[] menuResIds;

    public PreferenceLogicActivity() {
    }

    private SharedPreferencesInjector getInjector() {
        if (injector == null) {
            injector = createInjector();
        }
        return injector;
    }

    /**
     * Fallback used when the page arguments hold no logic id; 0 resolves only if a subclass
     * registered a logic under 0.
     */
    protected int getDefaultLogicId() {
        return 0;
    }

    protected void registerLogics(SparseArrayCompat logicRegistry) {
    }

    /**
     * The base returns null, and that null is then handed to every logic constructor.
     */
    protected SharedPreferencesInjector createInjector() {
        return null;
    }

    /**
     * Registers the renderer list and viewport pages, then one page for each visualizer type whose
     * logic id from RendererPrefs is positive; a type with id 0 or below is skipped and gets no
     * entry. A type with a positive id but no case in the switch throws IllegalArgumentException,
     * so a new visualizer type that has a logic id needs a matching case here.
     */
    protected final void registerRendererLogics(SparseArrayCompat logicRegistry) {
        logicRegistry.put(
                getResources().getInteger(PreferenceResources.pref_logic_renderers),
                RenderersPrefLogic.class);

        logicRegistry.put(
                getResources().getInteger(PreferenceResources.pref_logic_viewport),
                ViewportPrefLogic.class);

        for (VisualizerType type : VisualizerType.values()) {
            final int logicId = RendererPrefs.getPrefLogicId(this, type);

            if (logicId <= 0) {
                continue;
            }

            Class clazz = null;

            switch (type) {
                case Randomized:
                    clazz = SwitcherPrefLogic.class;
                    break;

                case AlbumArt:
                    clazz = AlbumArtRendererPrefLogic.class;
                    break;

                case ColorfulOrb:
                    clazz = ColorfulOrbRendererPrefLogic.class;
                    break;

                case NoiseFlow:
                    clazz = NoiseFlowRendererPrefLogic.class;
                    break;

                case ShinyParticles:
                    clazz = ShinyParticlesRendererPrefLogic.class;
                    break;

                case WaveForm:
                    clazz = WaveFormRendererPrefLogic.class;
                    break;

                case Laser:
                    clazz = LaserRendererPrefLogic.class;
                    break;

                case SimpleBars:
                    clazz = SimpleBarsRendererPrefLogic.class;
                    break;

                case DigitalEqualizer:
                    clazz = DigitalEqualizerRendererPrefLogic.class;
                    break;

                case EnergySphere:
                    clazz = EnergySphereRendererPrefLogic.class;
                    break;

                case HeartBeats:
                    clazz = HeartBeatsRendererPrefLogic.class;
                    break;

                case HexTiles:
                    clazz = HexTilesRendererPrefLogic.class;
                    break;

                default:
                    throw new IllegalArgumentException();
            }

            logicRegistry.put(logicId, clazz);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();

        // onCreateOptionsMenu uses the current header's id as an index into these arrays.
        logicIds = res.getIntArray(ResourceIds.pref_logic_ids);

        TypedArray tmpArray = res.obtainTypedArray(ResourceIds.pref_logic_menu_res);

        this.menuResIds = new int[tmpArray.length()];

        for (int i = 0; i < tmpArray.length(); i++) {
            // getResourceId returns the default 0 for an entry that is not a resource reference.
            menuResIds[i] = tmpArray.getResourceId(i, 0);
        }

        // A TypedArray must be recycled after use; here it is released only after the loop has
        // copied every id.
        tmpArray.recycle();
    }

    // Instantiates the preference logic class registered for the requested logic id
    @Override
    public final PreferenceHolder createPreferenceHolder(Object header, Bundle args) {
        // Built once, on the first page request, by calling the subclass's registerLogics; later
        // calls reuse the same registry.
        if (logicClasses == null) {
            logicClasses = new SparseArrayCompat();
            registerLogics(logicClasses);
        }

        if (injector == null) {
            injector = createInjector();
        }

        SharedPreferencesInjector injector = getInjector();

        // A missing argument yields -1, which switches to the subclass default; for example, args
        // without "pref_compat_logic_id" on the wallpaper screen give its renderer list id.
        int logicId = args.getInt("pref_compat_logic_id", -1);

        if (logicId == -1) {
            logicId = getDefaultLogicId();
        }

        try {
            // An unregistered id yields a null class, so the constructor lookup throws, and the
            // failure is logged and rethrown as IllegalStateException.
            Class clazz = (Class) logicClasses.get(logicId);

            // Each logic class needs a public constructor that takes exactly (Context, Object,
            // int, SharedPreferencesInjector).
            return (PreferenceHolder) clazz.getConstructor(
                    Context.class, Object.class, int.class,
                    SharedPreferencesInjector.class).newInstance(
                            this, header, logicId, injector);
        } catch (Exception e) {
            Log.e(TAG, "Specified preference logic class not found."
                    + "(logicId: " + logicId + ")", e);
            throw new IllegalStateException(e);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The id of the current page's holder picks the menu; with no page, index stays -1 and the
        // default menu handling runs.
        PreferenceHolder header = PreferenceHeaders.getHeaderHost(this);

        int index = -1;

        if (header != null) {
            index = header.getId();
        }

        if (index >= 0 && index < logicIds.length) {
            int menuResId = menuResIds[index];

            // Example: header id 2 with a non-zero menuResIds[2] inflates that menu and returns
            // true, while an entry of 0 falls through to super.
            if (menuResId != 0) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(menuResId, menu);
                return true;
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Drops the cached injector and registry at the end of the activity's life.
        if (injector != null) {
            injector = null;
        }

        if (logicClasses != null) {
            logicClasses = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        PreferenceHolder header = PreferenceHeaders.getHeaderHost(this);

        // Only pages built from PrefLogicBase handle menu items, and the result of
        // handleResetMenuItem is returned as it is.
        if (header != null && header instanceof PrefLogicBase) {
            return ((PrefLogicBase) header).handleResetMenuItem(item);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
