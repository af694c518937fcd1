package com.h6ah4i.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.h6ah4i.android.audiovisualizer.activity.VisualizerActivity;
import com.h6ah4i.android.stubs.GlesRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start command (README, "Start the program"). Robolectric stands for the phone: it
 * starts the manifest's launcher activity, with the manifest's Application, feeds it the input
 * given on the command line, then writes a screenshot (PNG) and the visible text of the window.
 * <p>
 * System properties (mvn -Dname=value):
 * <ul>
 * <li>start.entry: main (the launcher, default), wallpaper, daydream, widget, service:CLASS,
 * broadcast:ACTION</li>
 * <li>start.input: items separated by ';': a media file path or URI (handed to the launcher as
 * an ACTION_VIEW intent), tap:ID (clicks the view with that resource id name), key:NAME (a
 * KeyEvent.KEYCODE_ name such as MEDIA_PLAY_PAUSE), menu:ID (selects that options menu item),
 * wait:MS (runs the main looper that long), broadcast:ACTION,category=C,key=value (sends a
 * broadcast to the app, after the entry has started)</li>
 * <li>start.out: output folder (default target/start)</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File out = new File(System.getProperty("start.out", "target/start"));
    private final StringBuilder log = new StringBuilder();

    @Test
    public void start() throws Exception {
        out.mkdirs();
        final String entry = System.getProperty("start.entry", "main");
        final List<String> inputs = new ArrayList<>();
        for (String item : System.getProperty("start.input", "").split(";")) {
            if (!item.trim().isEmpty()) {
                inputs.add(item.trim());
            }
        }
        log.append("application: ").append(((Application) context).getClass().getName()).append('\n');

        View window;
        if (entry.equals("main")) {
            window = startLauncher(inputs);
        } else if (entry.equals("wallpaper")) {
            window = startWallpaper();
        } else if (entry.equals("daydream")) {
            window = startService(findService("android.service.dreams.DreamService"), null);
        } else if (entry.equals("widget")) {
            window = updateWidget();
        } else if (entry.startsWith("service:")) {
            window = startService(entry.substring("service:".length()), null);
        } else if (entry.startsWith("broadcast:")) {
            sendBroadcast(entry);
            window = null;
        } else {
            throw new IllegalArgumentException("unknown start.entry: " + entry);
        }

        if (!entry.equals("main")) {
            for (String input : inputs) {
                if (input.startsWith("broadcast:")) {
                    sendBroadcast(input);
                }
            }
        }
        final StringBuilder text = new StringBuilder(log);
        if (window != null) {
            text.append("--- visible text ---\n");
            collectText(window, text);
            screenshot(window, new File(out, "screenshot.png"));
        }
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                text.append("--- dialog ---\n");
                collectText(dialog.getWindow().getDecorView(), text);
            }
        }
        Files.write(new File(out, "text.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(text);
    }

    private View startLauncher(List<String> inputs) throws InterruptedException {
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
                intent.setAction(Intent.ACTION_VIEW).setDataAndType(toUri(input), "audio/*");
            }
        }
        log.append("activity: ").append(info.name).append('\n');
        final ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(loadClass(info.name, Activity.class), intent).setup();
        final Activity activity = controller.get();
        idle();
        showSurfaces(activity.getWindow().getDecorView());
        for (String input : inputs) {
            if (!isMedia(input)) {
                feed(activity, input);
                idle();
            }
        }
        if (activity instanceof VisualizerActivity) {
            log.append("visualizer running: ").append(((VisualizerActivity) activity).isEngineRunning())
                    .append(", frames cleared on the GL stand-in: ").append(GlesRecorder.getClearCount()).append('\n');
        }
        final Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            log.append("started activity: ").append(next.getComponent() != null
                    ? next.getComponent().getClassName() : next.getAction()).append('\n');
        }
        return activity.getWindow().getDecorView();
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
        log.append("broadcast sent: ").append(item.substring("broadcast:".length())).append('\n');
    }

    private void feed(Activity activity, String input) {
        if (input.startsWith("tap:")) {
            final View view = activity.findViewById(idOf(input.substring(4)));
            if (view == null) {
                throw new IllegalArgumentException("no view " + input);
            }
            view.performClick();
            log.append("tapped: ").append(input.substring(4)).append('\n');
        } else if (input.startsWith("key:")) {
            final int code = KeyEvent.keyCodeFromString("KEYCODE_" + input.substring(4));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            log.append("key: ").append(input.substring(4)).append('\n');
        } else if (input.startsWith("menu:")) {
            shadowOf(activity).clickMenuItem(idOf(input.substring(5)));
            log.append("menu: ").append(input.substring(5)).append('\n');
        } else if (input.startsWith("broadcast:")) {
            sendBroadcast(input);
        } else if (input.startsWith("wait:")) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(input.substring(5))));
        } else {
            throw new IllegalArgumentException("unknown input: " + input);
        }
    }

    /**
     * Gives each surface view of the window a surface, as the display would, until no new one
     * appears: the GL test view reports its result and the visualizer view then starts drawing.
     */
    private void showSurfaces(View root) throws InterruptedException {
        final java.util.Set<View> done = new java.util.HashSet<>();
        for (int round = 0; round < 4; round++) {
            final List<SurfaceView> found = new ArrayList<>();
            collectSurfaces(root, found);
            found.removeAll(done);
            if (found.isEmpty()) {
                return;
            }
            for (SurfaceView view : found) {
                done.add(view);
                if (view instanceof SurfaceHolder.Callback) {
                    final SurfaceHolder.Callback callback = (SurfaceHolder.Callback) view;
                    callback.surfaceCreated(view.getHolder());
                    callback.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888,
                            Math.max(1, root.getWidth()), Math.max(1, root.getHeight()));
                    log.append("surface: ").append(view.getClass().getName()).append('\n');
                }
            }
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                idle();
            }
        }
    }

    private static void collectSurfaces(View view, List<SurfaceView> out) {
        if (view instanceof SurfaceView) {
            out.add((SurfaceView) view);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectSurfaces(group.getChildAt(i), out);
            }
        }
    }

    private View startWallpaper() {
        final String name = findService(WallpaperService.SERVICE_INTERFACE);
        final WallpaperService service = (WallpaperService) Robolectric
                .buildService(loadClass(name, Service.class)).create().get();
        final WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(null);
        engine.onSurfaceCreated(null);
        engine.onVisibilityChanged(true);
        idle();
        log.append("wallpaper: ").append(name).append(", engine ").append(engine.getClass().getName()).append('\n');
        engine.onVisibilityChanged(false);
        engine.onDestroy();
        return null;
    }

    private View startService(String name, Intent intent) throws InterruptedException {
        final ServiceController<? extends Service> controller =
                Robolectric.buildService(loadClass(name, Service.class), intent).create();
        final Service service = controller.get();
        controller.startCommand(0, 1);
        idle();
        log.append("service: ").append(name).append('\n');
        if (service instanceof android.service.dreams.DreamService) {
            final android.service.dreams.DreamService dream = (android.service.dreams.DreamService) service;
            giveWindow(dream);
            // The window's first layout pass attaches the dream to it.
            idle();
            final View decor = dream.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
            idle();
            showSurfaces(decor);
            dream.onDreamingStarted();
            idle();
            return (dream.getWindow() != null) ? dream.getWindow().getDecorView() : null;
        }
        return null;
    }

    /**
     * The system gives a dream its window when it attaches the dream to the screen; here the
     * dream gets a phone window of its own.
     */
    private static void giveWindow(android.service.dreams.DreamService dream) {
        try {
            final android.view.Window window = (android.view.Window) Class
                    .forName("com.android.internal.policy.PhoneWindow")
                    .getConstructor(Context.class).newInstance(dream);
            window.setCallback(dream);
            final android.view.WindowManager wm = (android.view.WindowManager) dream.getSystemService(Context.WINDOW_SERVICE);
            window.setWindowManager(wm, null, "dream");
            window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
            final java.lang.reflect.Field field = android.service.dreams.DreamService.class.getDeclaredField("mWindow");
            field.setAccessible(true);
            field.set(dream, window);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private View updateWidget() throws Exception {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        final ShadowAppWidgetManager shadow = shadowOf(manager);
        View shown = null;
        for (ActivityInfo receiver : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
            final Class<?> type = Class.forName(receiver.name);
            if (!AppWidgetProvider.class.isAssignableFrom(type)) {
                continue;
            }
            @SuppressWarnings("unchecked")
            final int[] ids = shadow.createWidgets((Class<? extends AppWidgetProvider>) type,
                    context.getResources().getIdentifier("appwidget_layout_4x1_black_text", "layout",
                            context.getPackageName()), 1);
            // The update is built on a background task and applied on the main thread.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                idle();
            }
            log.append("widget: ").append(receiver.name).append(" id ").append(ids[0]).append('\n');
            shown = shadow.getViewFor(ids[0]);
        }
        return shown;
    }

    private String findService(String action) {
        final List<ResolveInfo> found = context.getPackageManager().queryIntentServices(
                new Intent(action).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no service for " + action);
        }
        final ServiceInfo info = found.get(0).serviceInfo;
        return info.name;
    }

    private int idOf(String name) {
        final int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no resource id named " + name);
        }
        return id;
    }

    private static boolean isMedia(String input) {
        return !input.matches("^(tap|key|menu|wait|broadcast):.*");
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }

    private static void screenshot(View view, File file) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        view.draw(canvas);
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
