package com.h6ah4i.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.service.dreams.DreamService;
import android.service.wallpaper.WallpaperService;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.h6ah4i.android.audiovisualizer.VisualizerController;
import com.h6ah4i.android.audiovisualizer.view.VisualizerSurfaceView;
import com.h6ah4i.android.audiovisualizer.wallpaper.VisualizerEngine;
import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackState;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.stubs.GlesRecorder;
import com.h6ah4i.android.stubs.MediaStoreStandIn;
import com.h6ah4i.android.stubs.NativeRecordAnalysis;
import com.h6ah4i.android.stubs.PlatformAudioOutput;
import com.h6ah4i.android.stubs.PlatformMicrophone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The program's start command (README, "Start the program"). Robolectric stands for the phone:
 * this starts the manifest's launcher activity (or another entry), with the manifest's
 * Application, plays the phone's part for what the app asks of it (services started and bound,
 * activities brought to the front and their results returned, the media library, the audio
 * output), feeds it the input given on the command line, then writes a screenshot (PNG) and the
 * text of the front window.
 * <p>
 * System properties (mvn -Dname=value): start.entry, start.input, start.library,
 * start.microphone, start.out; the README lists their values and input items.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartProgram.PhoneContext.class, StartProgram.HomeScreen.class, StartProgram.PhoneActivity.class, StartProgram.SessionService.class, PlatformAudioOutput.GaplessPlayer.class }, qualifiers = "w411dp-h731dp")
public class StartProgram {
    /** Time that passes after each input item, as a user takes it in. */
    private static final long SETTLE_MS = 400;
    private static final long STEP_MS = 20;

    /** The run in progress, which the phone's service calls reach. */
    static StartProgram phone;

    private final Context context = RuntimeEnvironment.getApplication();
    private final File out = new File(System.getProperty("start.out", "target/start"));
    private final StringBuilder log = new StringBuilder();
    private final Handler main = new Handler(Looper.getMainLooper());

    private final Map<ComponentName, RunningService> services = new LinkedHashMap<>();
    private final Map<ServiceConnection, RunningService> connections = new HashMap<>();
    private final List<Runnable> waitingBinds = new ArrayList<>();
    private final Deque<Screen> screens = new ArrayDeque<>();
    /** The broadcasts the app sent to other apps. */
    private final List<String> broadcasts = java.util.Collections.synchronizedList(new ArrayList<>());
    /** The files that the media library holds. */
    private final java.util.Set<String> libraryFiles = new java.util.HashSet<>();

    /** The window of an entry that is no activity (daydream, widget). */
    private View entryWindow;
    private DreamService dream;
    private WallpaperService.Engine wallpaperEngine;
    private int widgetId;
    /** The widgets that the user still adds, one after another, and the configure screen of the one being added. */
    private final Deque<ActivityInfo> widgetsToAdd = new ArrayDeque<>();
    private Screen configuring;
    private int configuringId;
    /** The home screen is in front, over the stack of the app's activities. */
    private boolean atHome;
    private int toastsLogged;

    @Test
    public void start() throws Exception {
        phone = this;
        out.mkdirs();
        new File(out, "screenshot.png").delete();
        PlatformAudioOutput.install();
        MediaStoreStandIn.install();
        // a view animation runs as the frames are drawn, to its end (Robolectric's own stops short of it)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // each log item notes, in its time field, the thread that logged it: the GL thread's are drawing's
        ShadowLog.setTimeSupplier(() -> Thread.currentThread().getName());
        final String entry = System.getProperty("start.entry", "main");
        final List<String> inputs = new ArrayList<>();
        for (String item : System.getProperty("start.input", "").split(";")) {
            if (item.trim().startsWith("tone:")) {
                makeTone(item.trim().substring(5));
            } else if (!item.trim().isEmpty()) {
                inputs.add(item.trim());
            }
        }
        final String microphone = System.getProperty("start.microphone", "");
        if (!microphone.isEmpty()) {
            PlatformMicrophone.install(new File(microphone));
            log("microphone: " + microphone);
        }
        log("application: " + ((Application) context).getClass().getName());
        for (String app : System.getProperty("start.apps", "").split(",")) {
            if (!app.trim().isEmpty()) {
                installApp(app.trim());
            }
        }
        final String library = System.getProperty("start.library", "");
        if (!library.isEmpty()) {
            addLibrary(new File(library));
        }

        try {
            startEntry(entry, inputs);
            settle();
            for (String input : inputs) {
                if (!((entry.equals("main") || entry.equals("widget")) && isMedia(input))) {
                    feed(input);
                    settle();
                }
            }
        } catch (RuntimeException | Error e) {
            // what the app threw is part of what comes back
            log("error: " + e);
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().startsWith("com.h6ah4i.") && !frame.getClassName().startsWith("com.h6ah4i.android.start.")) {
                    log("  at " + frame);
                    break;
                }
            }
            report();
            throw e;
        }
        report();
        if (wallpaperEngine != null) {
            wallpaperEngine.onVisibilityChanged(false);
            wallpaperEngine.onSurfaceDestroyed(wallpaperEngine.getSurfaceHolder());
            wallpaperEngine.onDestroy();
        }
        phone = null;
    }

    private void startEntry(String entry, List<String> inputs) throws Exception {
        if (entry.equals("main")) {
            startLauncher(inputs);
        } else if (entry.equals("wallpaper")) {
            startWallpaper();
        } else if (entry.equals("daydream")) {
            startDream();
        } else if (entry.equals("wallpaper-settings")) {
            // the wallpaper picker opens the settings screen that the wallpaper names
            open(settingsOf(WallpaperService.SERVICE_INTERFACE, WallpaperService.SERVICE_META_DATA), -1);
        } else if (entry.equals("daydream-settings")) {
            // the system's daydream settings open the settings screen that the dream names
            open(settingsOf(DreamService.SERVICE_INTERFACE, DreamService.DREAM_META_DATA), -1);
        } else if (entry.equals("widget")) {
            if (inputs.stream().anyMatch(StartProgram::isMedia)) {
                // a file opened with the app, before the user goes home and adds the widget
                startLauncher(inputs);
                settle();
                goHome();
            }
            updateWidget();
        } else if (entry.startsWith("service:")) {
            context.startService(new Intent().setClassName(context, entry.substring("service:".length())));
        } else if (entry.startsWith("broadcast:")) {
            sendBroadcast(entry);
        } else {
            throw new IllegalArgumentException("unknown start.entry: " + entry);
        }
    }

    /** Adds a line to what the run reports; the app's other threads may call it too. */
    private void log(String line) {
        synchronized (log) {
            log.append(line).append('\n');
        }
    }

    // ---- entries ----

    private void startLauncher(List<String> inputs) throws InterruptedException {
        final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        final List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        final ActivityInfo info = found.get(0).activityInfo;
        final Intent intent = new Intent(launch).setComponent(new ComponentName(info.packageName, info.name));
        for (String input : inputs) {
            if (isMedia(input)) {
                // the phone's media scanner has the file in the library, as it has each file of the storage
                if (!input.contains("://")) {
                    addTrack(new File(input).getAbsoluteFile(), null);
                }
                intent.setAction(Intent.ACTION_VIEW).setDataAndType(toUri(input), "audio/*");
            }
        }
        open(intent, -1);
    }

    private void startWallpaper() throws InterruptedException {
        final String name = findService(WallpaperService.SERVICE_INTERFACE).name;
        final WallpaperService service = (WallpaperService) Robolectric
                .buildService(loadClass(name, Service.class)).create().get();
        final WallpaperService.Engine engine = service.onCreateEngine();
        wallpaperEngine = engine;
        final int width = context.getResources().getDisplayMetrics().widthPixels;
        final int height = context.getResources().getDisplayMetrics().heightPixels;
        // the home screen gives the engine a surface of the display's size, then shows it
        final Object holder = engine.getSurfaceHolder();
        ReflectionHelpers.<android.graphics.Rect>getField(holder, "mSurfaceFrame").set(0, 0, width, height);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        pass(SETTLE_MS);
        log("wallpaper: " + name + ", engine " + engine.getClass().getName() + " on a " + width + "x" + height
                + " surface");
        if (engine instanceof VisualizerEngine) {
            log("wallpaper renderer before input: " + rendererOf(((VisualizerEngine) engine).visualizer));
        }
    }

    private void startDream() throws InterruptedException {
        final String name = findService(DreamService.SERVICE_INTERFACE).name;
        dream = (DreamService) Robolectric.buildService(loadClass(name, Service.class)).create().get();
        log("daydream: " + name);
        giveWindow(dream);
        // The window's first layout pass attaches the dream to it.
        idle();
        final View decor = dream.getWindow().getDecorView();
        MainScreenHost.showSurfaces(decor, decor.getWidth(), decor.getHeight());
        dream.onDreamingStarted();
        entryWindow = decor;
    }

    /**
     * The system gives a dream its window when it attaches the dream to the screen; here the
     * dream gets a phone window of its own.
     */
    private static void giveWindow(DreamService dream) {
        try {
            final android.view.Window window = (android.view.Window) Class
                    .forName("com.android.internal.policy.PhoneWindow")
                    .getConstructor(Context.class).newInstance(dream);
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE);
            window.setCallback(dream);
            final android.view.WindowManager wm = (android.view.WindowManager) dream.getSystemService(Context.WINDOW_SERVICE);
            window.setWindowManager(wm, null, "dream");
            window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
            ReflectionHelpers.setField(DreamService.class, dream, "mWindow", window);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void updateWidget() throws Exception {
        for (ActivityInfo receiver : context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA).receivers) {
            if (AppWidgetProvider.class.isAssignableFrom(Class.forName(receiver.name))) {
                widgetsToAdd.add(receiver);
            }
        }
        addNextWidget();
    }

    /**
     * The user adds the next widget as a launcher does: its home screen holds the provider info
     * that the provider's XML gives, the widget takes its first update, and where the XML names a
     * configure activity, that opens with the widget's id (the widget stays only on RESULT_OK).
     */
    private void addNextWidget() throws Exception {
        while (!widgetsToAdd.isEmpty()) {
            final ActivityInfo receiver = widgetsToAdd.poll();
            final AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(receiver.packageName, receiver.name);
            info.providerInfo = receiver;
            try (XmlResourceParser xml = receiver.loadXmlMetaData(context.getPackageManager(),
                    AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                while (xml.next() != XmlResourceParser.START_TAG) {
                    // to the root element
                }
                final String configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
                info.configure = configure != null ? new ComponentName(receiver.packageName, configure) : null;
                info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                        "initialLayout", 0);
            }
            final ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
            shadow.addInstalledProvider(info);
            final int id = shadow.createWidgets(loadClass(receiver.name, AppWidgetProvider.class), info.initialLayout, 1)[0];
            ReflectionHelpers.setField(ReflectionHelpers.<Map<Integer, Object>>getField(shadow, "widgetInfos").get(id),
                    "info", info);
            // The update is built on a background task and applied on the main thread.
            pass(SETTLE_MS);
            log("widget: " + receiver.name + " id " + id);
            if (info.configure != null) {
                log("home screen: configure widget " + id);
                open(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(info.configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), 0);
                configuring = screens.peek();
                configuringId = id;
                return;
            }
            widgetId = widgetId == 0 ? id : widgetId;
        }
    }

    /** The widget's configure screen has finished: the home screen keeps the widget on RESULT_OK, else deletes it. */
    private void widgetConfigured(int resultCode) throws Exception {
        final ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        atHome = true;
        if (resultCode == Activity.RESULT_OK) {
            widgetId = widgetId == 0 ? configuringId : widgetId;
            log("home screen: widget " + configuringId + " added");
        } else {
            final AppWidgetProvider provider = shadow.getAppWidgetProviderFor(configuringId);
            ReflectionHelpers.<Map<Integer, Object>>getField(shadow, "widgetInfos").remove(configuringId);
            provider.onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configuringId));
            log("home screen: widget " + configuringId + " deleted");
        }
        addNextWidget();
    }

    /**
     * "PACKAGE=LABEL" of start.apps: installs another app, with a launcher activity (as a player
     * app has), that the settings can pick.
     */
    private void installApp(String spec) {
        final String[] pair = spec.split("=", 2);
        final PackageInfo info = new PackageInfo();
        info.packageName = pair[0];
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pair[0];
        info.applicationInfo.nonLocalizedLabel = pair.length > 1 ? pair[1] : pair[0];
        final ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        final ComponentName main = new ComponentName(pair[0], pair[0] + ".MainActivity");
        packages.addActivityIfNotPresent(main);
        final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        log("app installed: " + pair[0] + " \"" + info.applicationInfo.nonLocalizedLabel + "\"");
    }

    // ---- the media library and the tones ----

    /**
     * Puts each WAV file under dir into the media library stand-in: "Artist - Album - Title.wav"
     * (or "Artist - Title.wav", or "Title.wav"; the album is then the folder's name), with the
     * length its header gives; an image file in the same folder is the art of its albums.
     */
    private void addLibrary(File dir) {
        final File[] files = dir.listFiles();
        if (files == null) {
            throw new IllegalArgumentException("start.library: no folder " + dir);
        }
        Arrays.sort(files);
        String art = null;
        for (File file : files) {
            if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|webp|bmp)")) {
                art = file.getAbsolutePath();
            }
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addLibrary(file);
                continue;
            }
            addTrack(file, art);
        }
    }

    /** Puts one WAV file into the media library stand-in, named as addLibrary says. */
    private void addTrack(File file, String art) {
        final PlatformAudioOutput.Wav wav = PlatformAudioOutput.Wav.open(file);
        // the scanner holds each file once, however it is reached
        if (wav == null || !libraryFiles.add(file.getAbsoluteFile().toPath().normalize().toString())) {
            return;
        }
        final String[] parts = file.getName().replaceFirst("\\.[^.]*$", "").split(" - ", 3);
        final String title = parts[parts.length - 1];
        final String artist = parts.length > 1 ? parts[0] : "<unknown>";
        final String album = parts.length > 2 ? parts[1] : file.getAbsoluteFile().getParentFile().getName();
        final String genre = genreOf(file);
        final long id = MainScreenHost.addTrack(title, artist, album, genre, file.getAbsolutePath(),
                wav.durationMs(), art);
        log("library: track " + id + " \"" + title + "\" by " + artist + " on " + album + ", "
                + seconds(wav.durationMs()) + (genre != null ? ", genre " + genre : "")
                + (art != null ? ", art " + new File(art).getName() : ""));
    }

    /** The genre that a WAV file's LIST INFO chunk names (its IGNR tag), as the media scanner reads it; null if none. */
    private static String genreOf(File file) {
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            final byte[] head = new byte[8];
            in.seek(12);
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(head);
                final String id = new String(head, 0, 4, StandardCharsets.US_ASCII);
                final int size = Integer.reverseBytes(java.nio.ByteBuffer.wrap(head, 4, 4).getInt());
                final long next = in.getFilePointer() + (size & 0xffffffffL) + (size & 1);
                if (id.equals("IGNR")) {
                    final byte[] text = new byte[size];
                    in.readFully(text);
                    return new String(text, StandardCharsets.UTF_8).replace("\0", "").trim();
                }
                final byte[] form = new byte[4];
                if (!(id.equals("LIST") && in.read(form) == 4 && new String(form, StandardCharsets.US_ASCII).equals("INFO"))) {
                    // an INFO list's tags are read next; other chunks are passed over
                    in.seek(next);
                }
            }
        } catch (IOException e) {
            // no genre read
        }
        return null;
    }

    /**
     * "tone:PATH,HZ,SECONDS[,GENRE]": writes a 44.1 kHz 16 bit mono WAV file of a sine tone; a
     * genre goes in its LIST INFO chunk's IGNR tag, as tagging tools write it.
     */
    private void makeTone(String spec) throws IOException {
        final String[] parts = spec.split(",");
        final File file = new File(parts[0]);
        final double hz = Double.parseDouble(parts[1]);
        final int rate = 44100;
        final int frames = (int) (rate * Double.parseDouble(parts[2]));
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        final byte[] genre = parts.length > 3 ? (parts[3] + "\0").getBytes(StandardCharsets.UTF_8) : new byte[0];
        final int info = genre.length == 0 ? 0 : 20 + genre.length + (genre.length & 1);
        try (DataOutputStream os = new DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(file)))) {
            os.writeBytes("RIFF");
            os.writeInt(Integer.reverseBytes(36 + info + frames * 2));
            os.writeBytes("WAVEfmt ");
            os.writeInt(Integer.reverseBytes(16));
            os.writeShort(Short.reverseBytes((short) 1));
            os.writeShort(Short.reverseBytes((short) 1));
            os.writeInt(Integer.reverseBytes(rate));
            os.writeInt(Integer.reverseBytes(rate * 2));
            os.writeShort(Short.reverseBytes((short) 2));
            os.writeShort(Short.reverseBytes((short) 16));
            if (info > 0) {
                os.writeBytes("LIST");
                os.writeInt(Integer.reverseBytes(info - 8));
                os.writeBytes("INFOIGNR");
                os.writeInt(Integer.reverseBytes(genre.length));
                os.write(genre);
                os.write(new byte[genre.length & 1]);
            }
            os.writeBytes("data");
            os.writeInt(Integer.reverseBytes(frames * 2));
            for (int i = 0; i < frames; i++) {
                os.writeShort(Short.reverseBytes((short) (16000 * Math.sin(2 * Math.PI * hz * i / rate))));
            }
        }
        log("tone: " + file + ", " + parts[1] + " Hz, " + parts[2] + " s" + (info > 0 ? ", genre " + parts[3] : ""));
    }

    // ---- services, as the phone runs them ----

    /** One service of the app, created once, running until it is stopped and unbound. */
    private static final class RunningService {
        final ComponentName name;
        final Service service;
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();
        final List<ServiceConnection> connections = new ArrayList<>();
        /** What reached the service while its onCreate ran, done once it has run. */
        List<Runnable> waiting = new ArrayList<>();
        boolean started;
        int lastStartId;

        RunningService(ComponentName name, Service service) {
            this.name = name;
            this.service = service;
        }
    }

    /** The app's own service an intent names, or null (another app's, which this phone lacks). */
    private ComponentName resolveService(Intent intent) {
        final ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null
                || !context.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    /** Does the action on the running service, creating it first if it isn't running. */
    private void withService(ComponentName name, Intent intent, java.util.function.Consumer<RunningService> action) {
        RunningService running = services.get(name);
        ServiceController<? extends Service> controller = null;
        if (running == null) {
            controller = Robolectric.buildService(loadClass(name.getClassName(), Service.class), intent);
            running = new RunningService(name, controller.get());
            services.put(name, running);
            log("service created: " + simpleName(name));
        }
        final RunningService target = running;
        if (target.waiting != null) {
            target.waiting.add(() -> action.accept(target));
        } else {
            action.accept(target);
        }
        if (controller != null) {
            controller.create();
            final List<Runnable> waiting = running.waiting;
            running.waiting = null;
            waiting.forEach(Runnable::run);
            final List<Runnable> binds = new ArrayList<>(waitingBinds);
            waitingBinds.clear();
            binds.forEach(Runnable::run);
        }
    }

    ComponentName startService(Intent intent) {
        final ComponentName name = resolveService(intent);
        if (name == null) {
            log("service not found: " + describe(intent));
            return null;
        }
        final Intent delivered = new Intent(intent);
        main.post(() -> withService(name, delivered, running -> {
            running.started = true;
            log("service " + simpleName(name) + " <- " + describe(delivered));
            running.service.onStartCommand(delivered, 0, ++running.lastStartId);
        }));
        return name;
    }

    boolean stopService(Intent intent) {
        final ComponentName name = resolveService(intent);
        final RunningService running = name != null ? services.get(name) : null;
        if (running == null) {
            return false;
        }
        running.started = false;
        destroyIfUnused(running);
        return true;
    }

    boolean bindService(Intent intent, ServiceConnection connection, int flags, Executor executor) {
        final ComponentName name = resolveService(intent);
        if (name == null) {
            log("service not found for bind: " + describe(intent));
            return false;
        }
        final Intent bound = new Intent(intent);
        final Runnable bind = () -> withService(name, bound, running -> {
            final IBinder binder = running.binders.computeIfAbsent(new Intent.FilterComparison(bound),
                    key -> running.service.onBind(bound));
            running.connections.add(connection);
            connections.put(connection, running);
            log("service " + simpleName(name) + " bound");
            if (binder != null) {
                final Runnable connected = () -> connection.onServiceConnected(name, binder);
                if (executor != null) {
                    executor.execute(connected);
                } else {
                    connected.run();
                }
            }
        });
        main.post(() -> {
            if ((flags & Context.BIND_AUTO_CREATE) != 0 || services.containsKey(name)) {
                bind.run();
            } else {
                waitingBinds.add(bind);
            }
        });
        return true;
    }

    void unbindService(ServiceConnection connection) {
        final RunningService running = connections.remove(connection);
        if (running != null) {
            running.connections.remove(connection);
            if (running.connections.isEmpty()) {
                running.service.onUnbind(new Intent().setComponent(running.name));
                destroyIfUnused(running);
            }
        }
    }

    /** As the phone does, after the work already posted to the main thread has run (a stop broadcast), and once. */
    private void destroyIfUnused(RunningService running) {
        main.post(() -> {
            if (!running.started && running.connections.isEmpty() && services.remove(running.name, running)) {
                running.service.onDestroy();
                log("service destroyed: " + simpleName(running.name));
            }
        });
    }

    private static String simpleName(ComponentName name) {
        return name.getClassName().substring(name.getClassName().lastIndexOf('.') + 1);
    }

    private static String describe(Intent intent) {
        final StringBuilder s = new StringBuilder();
        if (intent.hasExtra("command")) {
            s.append(intent.getStringExtra("command"));
        } else {
            s.append(intent.getAction() != null ? intent.getAction() : "start");
        }
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        return s.toString();
    }

    /**
     * The phone's side of Context's service calls: each service of the app runs once, created on
     * its first start or bind; each start intent reaches onStartCommand and each bind is answered
     * with the running service's binder, on the main thread, as the phone does.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class PhoneContext extends ShadowContextImpl {
        @Override
        @Implementation
        protected ComponentName startService(Intent intent) {
            super.startService(intent);
            return phone != null ? phone.startService(intent) : null;
        }

        @Override
        @Implementation
        protected ComponentName startForegroundService(Intent intent) {
            super.startForegroundService(intent);
            return phone != null ? phone.startService(intent) : null;
        }

        @Override
        @Implementation
        protected boolean stopService(Intent intent) {
            super.stopService(intent);
            return phone != null && phone.stopService(intent);
        }

        @Override
        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            return phone != null && phone.bindService(intent, connection, flags, null);
        }

        @Override
        @Implementation
        protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
            return phone != null && phone.bindService(intent, connection, flags, executor);
        }

        @Override
        @Implementation
        protected boolean bindServiceAsUser(Intent intent, ServiceConnection connection, int flags, UserHandle user) {
            return phone != null && phone.bindService(intent, connection, flags, null);
        }

        @Override
        @Implementation
        protected void unbindService(ServiceConnection connection) {
            if (phone != null) {
                phone.unbindService(connection);
            }
        }

        @Override
        @Implementation
        protected void sendBroadcast(Intent intent) {
            if (phone == null || !phone.toOtherApp(intent)) {
                super.sendBroadcast(intent);
            }
        }

        @Override
        @Implementation
        protected void sendOrderedBroadcast(Intent intent, String receiverPermission) {
            if (phone == null || !phone.toOtherApp(intent)) {
                super.sendOrderedBroadcast(intent, receiverPermission);
            }
        }
    }

    /**
     * Notes a broadcast that reaches other apps (one not addressed to this app alone); true when
     * it is addressed to another app, which alone it reaches.
     */
    boolean toOtherApp(Intent intent) {
        final String target = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (context.getPackageName().equals(target)) {
            return false;
        }
        final StringBuilder extras = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String key : new java.util.TreeSet<>(intent.getExtras().keySet())) {
                final Object value = intent.getExtras().get(key);
                extras.append(extras.length() > 0 ? ", " : "").append(key).append('=')
                        .append(value instanceof KeyEvent ? describe((KeyEvent) value) : value);
            }
        }
        broadcasts.add(intent.getAction() + " to " + (intent.getComponent() != null ? intent.getComponent().flattenToShortString()
                : target != null ? target : "any app") + (extras.length() > 0 ? ": " + extras : ""));
        return target != null;
    }

    /**
     * The home screen's widget host: besides Robolectric's full updates, a partial update is
     * applied onto the widget's view, as the launcher merges it.
     */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, android.widget.RemoteViews views) {
            for (int id : appWidgetIds) {
                final View view = getViewFor(id);
                if (view != null) {
                    views.reapply(RuntimeEnvironment.getApplication(), view);
                }
            }
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int appWidgetId, android.widget.RemoteViews views) {
            partiallyUpdateAppWidget(new int[] { appWidgetId }, views);
        }
    }

    /**
     * The phone's media session service: keeps the state and metadata that each media session of
     * the app gives it while the session lives, as the system shows them to the user, and whether
     * it takes media buttons, to hand it the media keys.
     */
    @Implements(MediaSession.class)
    public static class SessionService extends ShadowMediaSession {
        static final Map<MediaSession, String> tags = new LinkedHashMap<>();
        static final Map<MediaSession, android.media.session.PlaybackState> states = new HashMap<>();
        static final Map<MediaSession, MediaMetadata> metadata = new HashMap<>();
        static final Map<MediaSession, Boolean> active = new HashMap<>();
        static final java.util.Set<MediaSession> mediaButtons = new java.util.HashSet<>();
        @org.robolectric.annotation.RealObject
        private MediaSession session;

        @Override
        @Implementation
        protected void __constructor__(Context context, String tag) {
            super.__constructor__(context, tag);
            tags.put(session, tag);
        }

        @Implementation
        protected void setPlaybackState(android.media.session.PlaybackState state) {
            states.put(session, state);
        }

        @Implementation
        protected void setMetadata(MediaMetadata data) {
            metadata.put(session, data);
        }

        @Implementation
        protected void setActive(boolean on) {
            active.put(session, on);
        }

        @Implementation
        protected void setFlags(int flags) {
            if ((flags & MediaSession.FLAG_HANDLES_MEDIA_BUTTONS) != 0) {
                mediaButtons.add(session);
            } else {
                mediaButtons.remove(session);
            }
        }

        @Implementation
        protected void release() {
            tags.remove(session);
        }
    }

    /**
     * Back as the platform's Activity takes it: the fragment back stack is popped first (a
     * settings page opened from a row of another page), and only with none to pop it finishes.
     */
    @Implements(Activity.class)
    public static class PhoneActivity extends ShadowActivity {
        @Override
        @Implementation
        protected void onBackPressed() {
            final android.app.FragmentManager fragments = realActivity.getFragmentManager();
            if (fragments.isStateSaved() || !fragments.popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    // ---- screens: the front activity, its dialogs, results ----

    /** An activity of the app on the back stack, with the intent and request code that started it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private Activity front() {
        return screens.isEmpty() || atHome ? null : screens.peek().controller.get();
    }

    /** The user goes to the home screen: the front activity pauses and stops, and stays on the stack. */
    private void goHome() {
        if (front() != null) {
            screens.peek().controller.pause().stop();
            MainScreenHost.hideSurfaces(front().getWindow().getDecorView());
            atHome = true;
            log("home screen");
        }
    }

    /** Brings the app's activity that the intent names to the front; the one below pauses and stops. */
    private void open(Intent intent, int requestCode) throws InterruptedException {
        final ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !context.getPackageName().equals(info.activityInfo.packageName)) {
            log("activity outside the app: " + intent);
            return;
        }
        final Screen below = atHome ? null : screens.peek();
        atHome = false;
        if (below != null) {
            below.controller.pause();
        }
        final ActivityController<? extends Activity> controller = Robolectric
                .buildActivity(loadClass(info.activityInfo.name, Activity.class), intent).setup();
        screens.push(new Screen(controller, intent, requestCode));
        if (below != null) {
            below.controller.stop();
            MainScreenHost.hideSurfaces(below.controller.get().getWindow().getDecorView());
        }
        log("front: " + info.activityInfo.name);
        idle();
        final View decor = controller.get().getWindow().getDecorView();
        MainScreenHost.showSurfaces(decor, Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()));
    }

    /** The front activity has finished: its result goes to the one below, which comes back to the front. */
    private void close() throws Exception {
        final Screen done = screens.pop();
        final Activity activity = done.controller.get();
        final ShadowActivity shadow = shadowOf(activity);
        done.controller.pause();
        // a widget's configure screen returns to the home screen that opened it
        final Screen back = done == configuring ? null : screens.peek();
        log("finished: " + activity.getClass().getName()
                + (done.requestCode >= 0 ? ", result " + shadow.getResultCode() : ""));
        if (back != null) {
            if (done.requestCode >= 0) {
                shadowOf(back.controller.get()).receiveResult(done.intent, shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            back.controller.restart().resume();
            log("front: " + back.controller.get().getClass().getName());
            final View decor = back.controller.get().getWindow().getDecorView();
            MainScreenHost.showSurfaces(decor, decor.getWidth(), decor.getHeight());
        } else if (done != configuring) {
            log("the app has left the screen");
        }
        done.controller.stop();
        MainScreenHost.hideSurfaces(activity.getWindow().getDecorView());
        done.controller.destroy();
        if (done == configuring) {
            configuring = null;
            widgetConfigured(shadow.getResultCode());
        }
        if (back == null && wallpaperEngine != null) {
            // the wallpaper, hidden behind its settings, shows again
            wallpaperEngine.onVisibilityChanged(true);
            log("wallpaper shown");
        } else if (back == null && dream != null && entryWindow == null) {
            // the system's daydream settings start the dream with the settings made
            startDream();
        }
    }

    /**
     * "settings": the wallpaper's or the dream's settings screen comes to the front, as the
     * wallpaper picker and the system's daydream settings open it: the wallpaper is hidden behind
     * it, the dream ends.
     */
    private void openEntrySettings() throws Exception {
        if (wallpaperEngine != null) {
            wallpaperEngine.onVisibilityChanged(false);
            open(settingsOf(WallpaperService.SERVICE_INTERFACE, WallpaperService.SERVICE_META_DATA), -1);
        } else if (entryWindow != null && dream != null) {
            dream.onDreamingStopped();
            MainScreenHost.hideSurfaces(entryWindow);
            dream.getWindow().getWindowManager().removeViewImmediate(entryWindow);
            dream.onDestroy();
            entryWindow = null;
            log("daydream ended");
            open(settingsOf(DreamService.SERVICE_INTERFACE, DreamService.DREAM_META_DATA), -1);
        } else {
            throw new IllegalStateException("settings: only on the wallpaper and daydream entries");
        }
    }

    /**
     * Lets time pass after an input as it does on the phone: the main thread runs, activities
     * started come to the front, finished ones leave, and services stopped by themselves end.
     */
    private void settle() throws Exception {
        final long until = SystemClock.uptimeMillis() + SETTLE_MS;
        while (SystemClock.uptimeMillis() < until) {
            pass(STEP_MS);
            final ShadowActivity.IntentForResult started = nextStartedActivity();
            if (started != null) {
                open(started.intent, started.requestCode);
            } else if (front() != null && front().isFinishing()) {
                close();
            }
            // an activity that finished under the front one (a trampoline) leaves the stack, not to come back
            for (Screen below : new ArrayList<>(screens)) {
                if (below != screens.peek() && below.controller.get().isFinishing()) {
                    screens.remove(below);
                    below.controller.destroy();
                    log("finished: " + below.controller.get().getClass().getName());
                }
            }
            for (RunningService running : new ArrayList<>(services.values())) {
                if (running.started && shadowOf(running.service).isStoppedBySelf()) {
                    running.started = false;
                    destroyIfUnused(running);
                }
            }
            logToasts();
            logPlayer();
        }
    }

    private String playerLogged = "";

    /** Logs the track and the play state that the app's player control reports, when they change. */
    private void logPlayer() {
        final BasePlayerControl control = context instanceof MusicVisualizerApplication
                ? ((MusicVisualizerApplication) context).playerController : null;
        final PlaybackState state = control != null ? control.getPlaybackState() : null;
        if (state == null || state.track == null || state.track.uri == null) {
            return;
        }
        final String now = playStateName(control.getPlayState()) + " \"" + state.track.title + "\"";
        if (!now.equals(playerLogged)) {
            playerLogged = now;
            log("player: " + now);
        }
    }

    private static String playStateName(int playState) {
        return playState == PlaybackState.STATE_PLAYING ? "playing"
                : playState == PlaybackState.STATE_PAUSED ? "paused"
                : playState == PlaybackState.STATE_STOPPED ? "stopped" : "unknown";
    }

    /** The next activity that the app (an activity, a service or a pending intent) has started. */
    private static ShadowActivity.IntentForResult nextStartedActivity() {
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()),
                "getNextStartedActivityForResult");
    }

    /**
     * Runs the main thread for ms, in real time: the phone's clock (SystemClock) keeps pace with
     * the real one, which the app's other threads and System.currentTimeMillis follow.
     */
    private void pass(long ms) throws InterruptedException {
        final long end = System.nanoTime() + ms * 1000000;
        while (System.nanoTime() < end) {
            Thread.sleep(STEP_MS);
            idle();
            drawFrame();
            logPlayer();
        }
    }

    private Bitmap frame;

    /**
     * Draws the front window as the display does each frame, so that scrolls and animations run
     * on (Robolectric's windows are laid out but not drawn).
     */
    private void drawFrame() {
        final View window = frontWindow();
        if (window == null || window.getWidth() == 0 || window.getHeight() == 0) {
            return;
        }
        if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
            frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // the frame's time, which view animations run on, as the display's frame sets it
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(new Canvas(frame));
    }

    private final long realStart = System.nanoTime();
    private final long clockStart = SystemClock.uptimeMillis();

    /** Brings the phone's clock up to the real time that has passed, running what falls due, and then the rest. */
    private void idle() {
        final long behind = clockStart + (System.nanoTime() - realStart) / 1000000 - SystemClock.uptimeMillis();
        if (behind > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(behind));
        }
        ShadowLooper.idleMainLooper();
    }

    private void logToasts() {
        final List<android.widget.Toast> shown = shadowOf((Application) context).getShownToasts();
        for (; toastsLogged < shown.size(); toastsLogged++) {
            final android.widget.Toast toast = shown.get(toastsLogged);
            final StringBuilder text = new StringBuilder();
            if (toast.getView() != null) {
                collectText(toast.getView(), text);
            }
            final String shadowText = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            log("toast: " + (text.length() > 0 ? text.toString().trim().replace('\n', ' ')
                    : shadowText));
        }
    }

    // ---- input ----

    /** The window of the front activity or of the entry, under the windows shown over it. */
    private View baseWindow() {
        return front() != null ? front().getWindow().getDecorView() : entryWindow;
    }

    /**
     * The windows shown over the base window, in the order shown: the dialogs, menus and popups
     * (a spinner's dropdown) that the front activity or a window over it holds, whatever their
     * context.
     */
    private List<View> windowsOver(View base) {
        final List<IBinder> owners = new ArrayList<>(Arrays.asList(base.getWindowToken(),
                front() != null ? front().getActivityToken() : null));
        final List<View> over = new ArrayList<>();
        for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            final IBinder token = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).token;
            if (window != base && token != null && owners.contains(token) && window.getVisibility() == View.VISIBLE) {
                over.add(window);
                owners.add(window.getWindowToken());
            }
        }
        return over;
    }

    /** The front window's root: the last window shown over the base window, else the base's. */
    private View frontWindow() {
        final View base = baseWindow();
        final List<View> over = base != null ? windowsOver(base) : new ArrayList<>();
        return over.isEmpty() ? base : over.get(over.size() - 1);
    }

    private void feed(String input) throws Exception {
        final int colon = input.indexOf(':');
        final String verb = colon < 0 ? input : input.substring(0, colon);
        final String arg = colon < 0 ? "" : input.substring(colon + 1);
        switch (verb) {
            case "tap":
                if (widgetId != 0 && entryWindow == null && front() == null) {
                    tapWidget(arg);
                } else {
                    tap(find(arg));
                }
                log("tapped: " + arg);
                break;
            case "longpress": {
                final View view = find(arg);
                if (!view.performLongClick()) {
                    throw new IllegalArgumentException("nothing answers a long press on " + arg);
                }
                log("long pressed: " + arg);
                break;
            }
            case "doubletap":
                doubleTap(find(arg));
                log("double tapped: " + arg);
                break;
            case "stroke":
                stroke(arg);
                log("stroke: " + arg);
                break;
            case "drag":
                drag(arg);
                log("dragged: " + arg);
                break;
            case "type":
                type(arg);
                log("typed: " + arg);
                break;
            case "key":
                key(KeyEvent.keyCodeFromString("KEYCODE_" + arg));
                log("key: " + arg);
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                log("back");
                break;
            case "launch":
                // the user taps the app's icon: its launcher activity starts anew
                log("launch: the app's icon tapped");
                startLauncher(new ArrayList<>());
                break;
            case "settings":
                openEntrySettings();
                break;
            case "menu":
                menu(arg);
                log("menu: " + arg);
                break;
            case "broadcast":
                sendBroadcast(input);
                break;
            case "wait":
                pass(Long.parseLong(arg));
                break;
            default:
                throw new IllegalArgumentException("unknown input: " + input);
        }
    }

    /**
     * The view that a name points at in the front window: the view with that resource id, else
     * the view on the screen that shows that text (exactly, then ignoring case, then as its
     * start), not one on a page or row scrolled out of it; of views that match alike, the first
     * that is the first text of the row or button that takes its tap (a title, not a summary).
     */
    private View find(String name) {
        final View root = frontWindow();
        if (root == null) {
            throw new IllegalStateException("no window to take " + name);
        }
        final int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null && id == 0) {
            final int systemId = context.getResources().getIdentifier(name, "id", "android");
            view = systemId != 0 ? root.findViewById(systemId) : null;
        }
        for (int pass = 0; view == null && pass < 3; pass++) {
            final List<View> found = new ArrayList<>();
            findText(root, name, pass, found);
            view = found.stream().filter(v -> firstText(takerOf(v)) == v).findFirst()
                    .orElse(found.isEmpty() ? null : found.get(0));
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + name + " in the front window");
        }
        return view;
    }

    /** Adds the views on the screen that show the text (pass 0: exactly, 1: ignoring case, 2: as its start), in order. */
    private static void findText(View view, String text, int pass, List<View> found) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        final CharSequence shown = textOf(view);
        if (shown != null) {
            final String s = shown.toString().trim();
            if (pass == 0 ? s.equals(text) : pass == 1 ? s.equalsIgnoreCase(text)
                    : s.toLowerCase(Locale.ROOT).startsWith(text.toLowerCase(Locale.ROOT))) {
                found.add(view);
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findText(group.getChildAt(i), text, pass, found);
            }
        }
    }

    /** The first view on the screen under view (or view itself) that shows text. */
    private static View firstText(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        final CharSequence shown = textOf(view);
        if (shown != null && shown.toString().trim().length() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view that takes a tap on view: the view, or the nearest one above it that takes clicks, or its list row, or the closed spinner showing it. */
    private static View takerOf(View view) {
        for (View v = view; v != null; v = parentView(v)) {
            if (v.getParent() instanceof android.widget.Spinner) {
                return (View) v.getParent();
            } else if (v.getParent() instanceof AdapterView || v.isClickable() || v.hasOnClickListeners()) {
                return v;
            }
        }
        return view;
    }

    /**
     * Taps a view as a finger does: the view, or the nearest one above it that takes clicks; a
     * row of a list is clicked as the list's item; where none takes clicks, the window gets a
     * finger's tap at the view's centre.
     */
    private void tap(View view) throws InterruptedException {
        final View v = takerOf(view);
        final ViewParent parent = v.getParent();
        if (parent instanceof AdapterView && !v.isClickable()) {
            final AdapterView<?> list = (AdapterView<?>) parent;
            final int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else if (v.isClickable() || v.hasOnClickListeners()) {
            v.performClick();
        } else {
            fingerTap(v);
        }
    }

    /**
     * A finger's press and release on the front window at the view's centre, then the phone's
     * time passes beyond the platform's double-tap timeout, so that the single tap is confirmed.
     */
    private void fingerTap(View view) throws InterruptedException {
        final float[] at = centreOf(view);
        gesture(frontWindow(), at[0], at[1], 0, 0, 0);
        pass(android.view.ViewConfiguration.getDoubleTapTimeout() + STEP_MS);
    }

    private static View parentView(View view) {
        return view.getParent() instanceof View ? (View) view.getParent() : null;
    }

    /**
     * "stroke:DIRECTION[,VIEW]": a quick finger stroke across the window, or from the view's
     * centre; on a row shown by its text (a preference's title), from the row's seek bar.
     */
    private void stroke(String arg) throws InterruptedException {
        final String[] parts = arg.split(",", 2);
        final View root = frontWindow();
        final View target = parts.length > 1 ? find(parts[1]) : root;
        final View bar = parts.length > 1 && !(target instanceof android.widget.SeekBar) ? seekBarIn(takerOf(target)) : null;
        final float[] at = centreOf(bar != null ? bar : target);
        final float[] move = direction(parts[0], 0.4f * root.getWidth(), 0.3f * root.getHeight());
        gesture(root, at[0], at[1], move[0], move[1], 0);
    }

    /**
     * "doubletap:NAME": two finger taps on the window at the view's centre, the first lifted at
     * 150 ms by its events' times (at once by the phone's clock) and the second pressed from
     * 200 ms on by the phone's clock: past the platform's minimum double-tap time (40 ms) after
     * the release and within its double-tap timeout (300 ms), by both.
     */
    private void doubleTap(View view) throws InterruptedException {
        final View window = frontWindow();
        final float[] at = centreOf(view);
        final long first = SystemClock.uptimeMillis();
        gesture(window, at[0], at[1], 0, 0, 0);
        while (SystemClock.uptimeMillis() < first + 200) {
            pass(STEP_MS);
        }
        gesture(window, at[0], at[1], 0, 0, 0);
    }

    /**
     * "drag:DIRECTION,VIEW[,DP]": a press on the view (in a list row, on the row's drag handle,
     * a view whose id names a handle) held 300 ms, then moved by DP (by default the row's height
     * up or down, 0.6 of the window's width left or right) and lifted.
     */
    private void drag(String arg) throws InterruptedException {
        final String[] parts = arg.split(",", 2);
        String name = parts.length > 1 ? parts[1] : "";
        float distance = -1;
        if (name.matches(".*,\\d+")) {
            distance = Integer.parseInt(name.substring(name.lastIndexOf(',') + 1))
                    * context.getResources().getDisplayMetrics().density;
            name = name.substring(0, name.lastIndexOf(','));
        }
        final View root = frontWindow();
        final View target = find(name);
        View row = target;
        View pressed = target;
        for (View v = target; v != null; v = parentView(v)) {
            if (v.getParent() instanceof AdapterView) {
                row = v;
                final View handle = findHandle(v);
                pressed = handle != null ? handle : target;
                break;
            }
        }
        final float[] at = centreOf(pressed);
        final float[] move = direction(parts[0], distance >= 0 ? distance : 0.6f * root.getWidth(),
                distance >= 0 ? distance : row.getHeight());
        gesture(root, at[0], at[1], move[0], move[1], 300);
    }

    /** The first seek bar on the screen under view, or null. */
    private static View seekBarIn(View view) {
        if (view instanceof android.widget.SeekBar && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = seekBarIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findHandle(View view) {
        try {
            if (view.getId() != View.NO_ID && view.isShown() && view.getResources()
                    .getResourceEntryName(view.getId()).toLowerCase(Locale.ROOT).contains("handle")) {
                return view;
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time names nothing
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final View found = findHandle(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static float[] centreOf(View view) {
        final int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
    }

    private static float[] direction(String name, float across, float along) {
        switch (name) {
            case "left": return new float[] { -across, 0 };
            case "right": return new float[] { across, 0 };
            case "up": return new float[] { 0, -along };
            case "down": return new float[] { 0, along };
            default: throw new IllegalArgumentException("direction: left, right, up or down");
        }
    }

    /**
     * A finger on the window: down at (x, y), held for holdMs, moved by (dx, dy) in ten steps and
     * lifted; each step 15 ms apart, passing on the phone's clock when held (the app's timers and
     * drawing run).
     */
    private void gesture(View window, float x, float y, float dx, float dy, long holdMs) throws InterruptedException {
        final long down = SystemClock.uptimeMillis();
        final int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            if (holdMs > 0 && i > 0) {
                final long until = SystemClock.uptimeMillis() + (i == 1 ? holdMs : 15);
                while (SystemClock.uptimeMillis() < until) {
                    pass(STEP_MS);
                }
            }
            final int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            final float f = Math.min(i, steps) / (float) steps;
            final MotionEvent event = MotionEvent.obtain(down, holdMs > 0 ? SystemClock.uptimeMillis()
                    : down + 15L * Math.min(i, steps), action, x + dx * f, y + dy * f, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Types text into the focused field of the front window (or its first field), at the cursor. */
    private void type(String text) {
        final View root = frontWindow();
        View focused = root.findFocus();
        if (!(focused instanceof EditText)) {
            focused = firstField(root);
        }
        if (focused == null) {
            throw new IllegalStateException("no text field in the front window");
        }
        final EditText field = (EditText) focused;
        field.requestFocus();
        final Editable editable = field.getText();
        final int start = Math.max(0, Math.min(field.getSelectionStart(), field.getSelectionEnd()));
        final int end = Math.max(0, Math.max(field.getSelectionStart(), field.getSelectionEnd()));
        if (field.getSelectionStart() < 0) {
            editable.append(text);
        } else {
            editable.replace(start, end, text);
        }
    }

    private static View firstField(View view) {
        if (view instanceof EditText && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = firstField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A key goes to the front window; a media key that it doesn't take goes, as the phone hands it
     * on, to the app's active media session, else to the app's media button receiver.
     */
    private void key(int code) {
        final View window = frontWindow();
        if (window == null && !KeyEvent.isMediaSessionKey(code)) {
            throw new IllegalStateException("no window to take key " + code);
        }
        final long now = SystemClock.uptimeMillis();
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            final KeyEvent event = new KeyEvent(now, now, action, code, 0);
            if ((window == null || !window.dispatchKeyEvent(event)) && KeyEvent.isMediaSessionKey(code)) {
                mediaKey(event);
            }
        }
    }

    private void mediaKey(KeyEvent event) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event);
        final List<MediaSession> sessions = new ArrayList<>(SessionService.tags.keySet());
        for (int i = sessions.size() - 1; i >= 0; i--) {
            final MediaSession session = sessions.get(i);
            if (Boolean.TRUE.equals(SessionService.active.get(session)) && SessionService.mediaButtons.contains(session)) {
                ReflectionHelpers.<MediaSession.CallbackStub>getField(session, "mCbStub")
                        .onMediaButton("android", 0, android.os.Process.SYSTEM_UID, intent, 0, null);
                log("media key " + describe(event) + " to the app's media session");
                return;
            }
        }
        final List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(
                new Intent(intent).setPackage(context.getPackageName()), 0);
        if (receivers.isEmpty()) {
            log("media key " + describe(event) + ": no media session or media button receiver takes it");
            return;
        }
        final ActivityInfo receiver = receivers.get(0).activityInfo;
        context.sendBroadcast(intent.setComponent(new ComponentName(receiver.packageName, receiver.name)));
        log("media key " + describe(event) + " to the media button receiver " + receiver.name);
    }

    private static String describe(KeyEvent event) {
        for (java.lang.reflect.Field field : KeyEvent.class.getFields()) {
            // the platform's own name lookup is native
            if (field.getName().startsWith("KEYCODE_")
                    && ReflectionHelpers.getStaticField(KeyEvent.class, field.getName()).equals(event.getKeyCode())) {
                return KeyEvent.actionToString(event.getAction()) + " " + field.getName();
            }
        }
        return KeyEvent.actionToString(event.getAction()) + " " + event.getKeyCode();
    }

    /** "menu:ID" or "menu:TITLE": selects that item of the front activity's options menu. */
    private void menu(String name) {
        final Activity activity = front();
        final int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id != 0) {
            shadowOf(activity).clickMenuItem(id);
            return;
        }
        activity.invalidateOptionsMenu();
        idle();
        final Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(name)) {
                activity.onOptionsItemSelected(item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + name);
    }

    /** "tap:ID" on the widget entry: a click on that button of the widget, which fires the pending intent set on it. */
    private void tapWidget(String name) {
        final View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
        final int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        final View button = id != 0 ? widget.findViewById(id) : null;
        if (button == null) {
            throw new IllegalArgumentException("no button " + name + " on the widget");
        }
        button.performClick();
    }

    /**
     * "broadcast:ACTION,category=C,key=value": sends ACTION with the category and string extras,
     * to the receivers this app registered or declared.
     */
    private void sendBroadcast(String item) {
        final String[] parts = item.substring("broadcast:".length()).split(",");
        final Intent intent = new Intent(parts[0]).setPackage(context.getPackageName());
        for (int i = 1; i < parts.length; i++) {
            final String[] pair = parts[i].split("=", 2);
            if (pair[0].equals("category")) {
                intent.addCategory(pair[1]);
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        context.sendBroadcast(intent);
        idle();
        log("broadcast sent: " + item.substring("broadcast:".length()));
    }

    // ---- what comes back ----

    private void report() throws IOException {
        final StringBuilder text;
        synchronized (log) {
            text = new StringBuilder(log);
        }
        text.append("--- player ---\n");
        reportPlayer(text);
        if (!System.getProperty("start.microphone", "").isEmpty()) {
            text.append("microphone recording: ").append(NativeRecordAnalysis.describeCaptures()).append('\n');
        }
        reportNotifications(text);
        reportSessions(text);
        if (wallpaperEngine instanceof VisualizerEngine) {
            text.append("wallpaper renderer after input: ")
                    .append(rendererOf(((VisualizerEngine) wallpaperEngine).visualizer)).append('\n');
            text.append("platform visualizer: ").append(com.h6ah4i.android.stubs.PlatformVisualizer.describeCaptures())
                    .append('\n');
            reportDrawing(text);
        }
        final View window = baseWindow() != null ? baseWindow()
                : widgetId != 0 ? shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId) : null;
        if (window != null) {
            final List<VisualizerSurfaceView> views = new ArrayList<>();
            collectVisualizers(window, views);
            if (!views.isEmpty()) {
                text.append("platform visualizer: ").append(com.h6ah4i.android.stubs.PlatformVisualizer.describeCaptures())
                        .append('\n');
            }
            for (VisualizerSurfaceView view : views) {
                text.append("visualizer renderer: ").append(rendererOf(view.controller))
                        .append(", frames cleared on the GL stand-in: ").append(GlesRecorder.getClearCount())
                        .append('\n');
            }
            if (!views.isEmpty()) {
                reportDrawing(text);
            }
            text.append("--- front window: ").append(front() != null ? front().getClass().getName()
                    : entryWindow != null ? "daydream" : "widget").append(" ---\n");
            collectText(window, text);
        }
        final List<View> over = window != null ? windowsOver(window) : new ArrayList<>();
        for (View shown : over) {
            text.append(isPopup(shown) ? "--- popup ---\n" : "--- dialog ---\n");
            collectText(shown, text);
        }
        if (!broadcasts.isEmpty()) {
            text.append("--- broadcasts sent to other apps ---\n");
            synchronized (broadcasts) {
                broadcasts.forEach(line -> text.append(line).append('\n'));
            }
        }
        if (window != null) {
            screenshot(window, over, new File(out, "screenshot.png"));
        }
        Files.write(new File(out, "text.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(text);
    }

    /** The app's player as its control reports it, and the platform media players under it. */
    private void reportPlayer(StringBuilder text) {
        final BasePlayerControl control = context instanceof MusicVisualizerApplication
                ? ((MusicVisualizerApplication) context).playerController : null;
        if (control != null) {
            final PlaybackState state = control.getPlaybackState();
            final int playState = control.getPlayState();
            text.append("player state: ").append(playStateName(playState)).append('\n');
            if (state != null && state.track != null) {
                text.append("track: \"").append(state.track.title).append("\" by ").append(state.track.artist)
                        .append(" on ").append(state.track.album).append(", ")
                        .append(seconds(state.track.duration)).append('\n');
            }
            text.append("position: ").append(control.getPosition() < 0 ? "unknown" : seconds(control.getPosition()))
                    .append('\n');
        } else {
            text.append("player: none\n");
        }
        for (MediaPlayer player : PlatformAudioOutput.players()) {
            final ShadowMediaPlayer shadow = Shadow.extract(player);
            if (shadow.getDataSource() != null && shadow.getState() != ShadowMediaPlayer.State.END
                    && shadow.getState() != ShadowMediaPlayer.State.IDLE) {
                text.append("media player (session ").append(player.getAudioSessionId()).append("): ")
                        .append(shadow.getState()).append(' ').append(PlatformAudioOutput.fileOf(shadow.getDataSource()))
                        .append(" at ").append(seconds(shadow.getCurrentPositionRaw())).append(" of ")
                        .append(seconds(shadow.getMediaInfo().duration))
                        .append(shadow.getAuxEffect() != 0 ? ", aux effect " + shadow.getAuxEffect() : "").append('\n');
            }
        }
    }

    /** The notifications that the app shows, as the phone's notification shade lists them. */
    private void reportNotifications(StringBuilder text) {
        for (Notification shown : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications()) {
            text.append("--- notification ---\n");
            for (String line : new String[] { Notification.EXTRA_TITLE, Notification.EXTRA_TEXT, Notification.EXTRA_SUB_TEXT }) {
                if (shown.extras.getCharSequence(line) != null) {
                    text.append(shown.extras.getCharSequence(line)).append('\n');
                }
            }
            for (int i = 0; shown.actions != null && i < shown.actions.length; i++) {
                text.append("button: ").append(shown.actions[i].title).append('\n');
            }
        }
    }

    private static final String[] SESSION_STATES = { "none", "stopped", "paused", "playing", "fast forwarding",
            "rewinding", "buffering", "error", "connecting", "skipping to previous", "skipping to next",
            "skipping to queue item" };

    /** Each media session of the app, with the state and metadata that the phone shows of it. */
    private static void reportSessions(StringBuilder text) {
        for (Map.Entry<MediaSession, String> session : SessionService.tags.entrySet()) {
            final android.media.session.PlaybackState state = SessionService.states.get(session.getKey());
            final MediaMetadata data = SessionService.metadata.get(session.getKey());
            text.append("--- media session ").append(session.getValue()).append(" ---\n")
                    .append(Boolean.TRUE.equals(SessionService.active.get(session.getKey())) ? "active" : "inactive")
                    .append(", state: ").append(state == null ? "none" : SESSION_STATES[state.getState()]
                            + (state.getPosition() >= 0 ? " at " + seconds(positionOf(state)) : "")
                            + (state.getErrorMessage() != null ? ", error " + state.getErrorMessage() : ""))
                    .append('\n');
            if (data != null) {
                text.append("metadata: \"").append(data.getString(MediaMetadata.METADATA_KEY_TITLE)).append("\" by ")
                        .append(data.getString(MediaMetadata.METADATA_KEY_ARTIST)).append(" on ")
                        .append(data.getString(MediaMetadata.METADATA_KEY_ALBUM)).append(", ")
                        .append(data.getLong(MediaMetadata.METADATA_KEY_DURATION) > 0
                                ? seconds(data.getLong(MediaMetadata.METADATA_KEY_DURATION)) : "no length")
                        .append(data.getBitmap(MediaMetadata.METADATA_KEY_ART) != null ? ", with art" : "").append('\n');
            }
        }
    }

    /** The position that a session's state gives now: while playing, it runs on from the last update. */
    private static long positionOf(android.media.session.PlaybackState state) {
        return state.getPosition() + (state.getState() != android.media.session.PlaybackState.STATE_PLAYING ? 0
                : (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed()));
    }

    private static final String[] DRAW_MODES = { "points", "lines", "line loop", "line strip", "triangles",
            "triangle strip", "triangle fan" };

    /**
     * The draw calls of the last frame that the GL stand-in recorded (alike calls in a row once,
     * with their count), and the warnings and errors that the app logged on its GL threads.
     */
    private static void reportDrawing(StringBuilder text) {
        final List<String> calls = new ArrayList<>();
        for (GlesRecorder.DrawCall call : GlesRecorder.getLastFrame()) {
            calls.add(DRAW_MODES[call.mode] + " of " + call.count + " vertices, program " + call.program
                    + (call.texture != 0 ? ", texture " + call.texture : "")
                    + (GlesRecorder.getCompressedImage(call.texture) != null
                            ? " (" + GlesRecorder.getCompressedImage(call.texture) + ")" : "")
                    + (call.mode >= 1 && call.mode <= 3 ? ", line width " + call.lineWidth : "")
                    + (call.framebuffer != 0 ? ", into framebuffer " + call.framebuffer : ", onto the screen"));
        }
        text.append("--- last frame on the GL stand-in: ").append(calls.size()).append(" draw calls ---\n");
        appendCounted(calls, text);
        final List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.WARN && "GLThread".equals(item.timeString)) {
                errors.add((item.type == Log.WARN ? "W " : "E ") + item.tag + ": " + item.msg
                        + (item.throwable != null ? ": " + item.throwable : ""));
            }
        }
        text.append("--- errors logged while drawing: ").append(errors.size()).append(" ---\n");
        appendCounted(errors, text);
    }

    /** Appends each line, a run of equal lines once with its count. */
    private static void appendCounted(List<String> lines, StringBuilder text) {
        for (int i = 0, times = 1; i < lines.size(); i++, times++) {
            if (i + 1 == lines.size() || !lines.get(i + 1).equals(lines.get(i))) {
                text.append(times > 1 ? times + " x " : "").append(lines.get(i)).append('\n');
                times = 0;
            }
        }
    }

    private static String seconds(long ms) {
        return String.format(Locale.ROOT, "%.2f s", ms / 1000.0);
    }

    /** The renderer that a visualizer's engine draws with, as its selector names it and as it runs. */
    private static String rendererOf(VisualizerController controller) {
        if (controller == null || controller.renderer == null) {
            return "none";
        }
        final Object selector = ReflectionHelpers.getField(controller.renderer, "presetSelector");
        final Object renderer = ReflectionHelpers.getField(controller.renderer, "renderer");
        return (selector != null ? ReflectionHelpers.callInstanceMethod(selector, "getCurrent") : "?")
                + " (" + (renderer != null ? renderer.getClass().getSimpleName() : "not drawn yet") + ")";
    }

    private static void collectVisualizers(View view, List<VisualizerSurfaceView> out) {
        if (view instanceof VisualizerSurfaceView) {
            out.add((VisualizerSurfaceView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisualizers(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A view's text: a TextView's, or what a view that shows text of its own (a clock) gives. */
    private static CharSequence textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        try {
            final Object text = view.getClass().getMethod("getText").invoke(view);
            return text instanceof CharSequence ? (CharSequence) text : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Appends the text of the views that show on the screen, at least half of each: not those
     * paged or scrolled out of it, nor the sliver of a page that scrolls away (a widget's views,
     * in no window, all show).
     */
    private static void collectText(View view, StringBuilder text) {
        final android.graphics.Rect visible = new android.graphics.Rect();
        final boolean inWindow = view.getRootView().isAttachedToWindow();
        if (view.getVisibility() != View.VISIBLE || (inWindow && !view.getGlobalVisibleRect(visible))) {
            return;
        }
        final boolean shows = !inWindow
                || 2L * visible.width() * visible.height() >= (long) view.getWidth() * view.getHeight();
        final CharSequence shown = shows ? textOf(view) : null;
        final String state = !shows ? null : view instanceof android.widget.Checkable
                ? (((android.widget.Checkable) view).isChecked() ? "[on]" : "[off]")
                : view instanceof android.widget.ProgressBar && !((android.widget.ProgressBar) view).isIndeterminate()
                ? "[" + ((android.widget.ProgressBar) view).getProgress() + " of " + ((android.widget.ProgressBar) view).getMax() + "]"
                : null;
        if ((shown != null && shown.length() > 0) || state != null) {
            text.append(shown != null && shown.length() > 0 ? shown : "")
                    .append(state != null && shown != null && shown.length() > 0 ? " " : "")
                    .append(state != null ? state : "").append('\n');
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    private static boolean isPopup(View window) {
        final int type = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type;
        return type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                || type == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
    }

    /**
     * Draws the window, and each window over it where the phone places it (a dialog centred, a
     * popup at its anchor), dimming what lies behind a dialog.
     */
    private static void screenshot(View view, List<View> over, File file) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // a widget across the home screen, as tall as its content
            final android.util.DisplayMetrics display = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(),
                    Math.min(display.heightPixels, Math.max(1, view.getMeasuredHeight())));
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        for (View window : over) {
            final android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            final android.graphics.Rect frame = new android.graphics.Rect();
            android.view.Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    // ---- helpers ----

    private ServiceInfo findService(String action) {
        final List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no service for " + action);
        }
        return found.get(0).serviceInfo;
    }

    /** An intent for the settings activity that the meta-data XML of the app's service for action names. */
    private Intent settingsOf(String action, String metaData) throws Exception {
        final ServiceInfo service = findService(action);
        try (XmlResourceParser xml = service.loadXmlMetaData(context.getPackageManager(), metaData)) {
            while (xml != null && xml.next() != XmlResourceParser.START_TAG) {
                // to the root element
            }
            final String name = xml != null
                    ? xml.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity") : null;
            if (name == null) {
                throw new IllegalStateException(service.name + "'s " + metaData + " meta-data names no settingsActivity");
            }
            log("settings of " + service.name + ": " + name);
            return new Intent().setComponent(name.contains("/") ? ComponentName.unflattenFromString(name)
                    : new ComponentName(service.packageName, name));
        }
    }

    private static boolean isMedia(String input) {
        return !input.matches("^(tap|doubletap|longpress|stroke|drag|type|key|back|launch|settings|menu|wait|broadcast)(:.*)?$");
    }

    private static Uri toUri(String input) {
        return input.contains("://") ? Uri.parse(input) : Uri.fromFile(new File(input).getAbsoluteFile());
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> loadClass(String name, Class<T> base) {
        try {
            return (Class<? extends T>) Class.forName(name).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(name + " is not in the build", e);
        }
    }
}
