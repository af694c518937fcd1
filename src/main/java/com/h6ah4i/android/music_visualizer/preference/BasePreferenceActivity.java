/*
 * Creates preference logic objects for a preference screen by looking up a class by integer id and
 * instantiating it through reflection. The first createLogic call creates the registry and lets
 * subclasses fill it through registerLogics. The injector is obtained lazily from createInjector
 * and handed to each logic that is constructed. The id is read from the bundle and falls back to
 * getDefaultLogicId. Subclasses can call registerRendererLogics from registerLogics to register
 * the renderer-list logic and one logic per renderer type other than Null.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.c.d;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.helper.RendererResources;
import com.h6ah4i.android.music_visualizer.preference.logics.ColorfulOrbRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.HeartBeatsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.LaserRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.NoiseFlowRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.RenderersPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ShinyParticlesRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SimpleBarsRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WaveFormRendererPrefLogic;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.preference.PreferenceActivityCompat;
import com.h6ah4i.android.preference.PreferenceLogicFactory;

import java.lang.reflect.Constructor;

public class BasePreferenceActivity extends PreferenceActivityCompat {
    private static final String TAG = BasePreferenceActivity.class.getSimpleName();

    private SharedPreferencesInjector mInjector;
    /**
     * Created and filled on the first createLogic call, then kept for the activity's lifetime.
     */
    private d mLogicRegistry;

    /**
     * Returning null leaves mInjector null, so each later createLogic calls this again and
     * constructs logics with a null injector.
     */
    protected SharedPreferencesInjector createInjector() {
        return null;
    }

    @Override
    public final PreferenceLogicFactory createLogic(Object target, Bundle bundle) {

        if (mLogicRegistry == null) {
            mLogicRegistry = new d();
            registerLogics(mLogicRegistry);
        }

        if (mInjector == null) {
            mInjector = createInjector();
        }

        SharedPreferencesInjector injector = mInjector;
        // The bundle must not be null. When the key is absent the result is -1, and in the base
        // class the id then becomes 0.
        int logicFactoryType = bundle.getInt("pref_compat_logic_id", -1);

        if (logicFactoryType == -1) {
            logicFactoryType = getDefaultLogicId();
        }
        try {
            final Class<? extends PreferenceLogicFactory> clazz =
                    (Class<? extends PreferenceLogicFactory>) mLogicRegistry.a(logicFactoryType);

            // Only a public constructor taking exactly Context, Object and
            // SharedPreferencesInjector, in this order, is found; a class without one ends in the
            // IllegalStateException below.
            Constructor<? extends PreferenceLogicFactory> ctor = clazz.getConstructor(
                    Context.class,
                    Object.class,
                    SharedPreferencesInjector.class);

            return ctor.newInstance(this, target, injector);
        } catch (Exception e) {
            // Lookup, reflection and constructor failures all surface as an unchecked
            // IllegalStateException wrapping the cause, after the id is logged.
            Log.e(TAG, "Specified preference logic class not found." + "(logicId: " + logicFactoryType + ")", e);

            throw new IllegalStateException(e);
        }
    }

    /**
     * Called once, before the first lookup; the base version registers nothing.
     */
    protected void registerLogics(d logicRegistry) {
    }

    protected int getDefaultLogicId() {
        return 0;
    }

    protected final void registerRendererLogics(d logicRegistry) {
        logicRegistry.b(getResources().getInteger(R.integer.pref_logic_renderers), RenderersPrefLogic.class);

        for (RendererType type : RendererType.values()) {
            if (type == RendererType.Null)
                continue;

            final int logicId = RendererResources.getLogicValue(this, type);
            final Class<? extends PreferenceLogicFactory> clazz;
            // The ordinal map turns the enum ordinal into a case number; only values 2 through 8
            // pick a logic class, and any other value makes the whole registration throw
            // IllegalArgumentException.
            switch (RendererResources.getOrdinalMap()[type.ordinal()]) {
                case 2:
                    clazz = WaveFormRendererPrefLogic.class;
                    break;
                case 3:
                    clazz = ShinyParticlesRendererPrefLogic.class;
                    break;
                case 4:
                    clazz = NoiseFlowRendererPrefLogic.class;
                    break;
                case 5:
                    clazz = ColorfulOrbRendererPrefLogic.class;
                    break;
                case 6:
                    clazz = SimpleBarsRendererPrefLogic.class;
                    break;
                case 7:
                    clazz = HeartBeatsRendererPrefLogic.class;
                    break;
                case 8:
                    clazz = LaserRendererPrefLogic.class;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            logicRegistry.b(logicId, clazz);
        }
    }
}
