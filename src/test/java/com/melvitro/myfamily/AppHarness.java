package com.melvitro.myfamily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.manager.DeviceSyncManager;
import app.protocol.CommandSender;
import app.util.DbHelper;
import standin.CloudServer;
import standin.SocketServer;

/**
 * Runs the app in Robolectric as Android's activity manager would: starts the stand-in servers, points
 * the app's host settings at them, launches the launcher activity and then creates each activity and
 * service the app starts, finishes what the app finishes and hands results back. Used by the run
 * driver and by the tests.
 */
public class AppHarness {
    public final CloudServer cloud;
    public final SocketServer socket;
    private final Application application = RuntimeEnvironment.getApplication();
    private final List<Entry> stack = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();

    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry parent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Entry parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }
    }

    public AppHarness(String seedJson) throws IOException {
        freshProcess();
        cloud = CloudServer.start(seedJson);
        socket = SocketServer.start(cloud);
        SPUtils.getInstance().put("sp_is_test_host", "127.0.0.1:" + cloud.port());
        SPUtils.getInstance().put("sp_socket_port", socket.port());
        // The phone's storage is mounted and has room (1 GB free): the app checks before taking photos,
        // recording or downloading.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 19, 1 << 18, 1 << 18);
        // The phone's media framework: each sound the app plays decodes and lasts a second.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
    }

    /** The run's seed (seed.json on the test classpath), parsed anew on each call. */
    public static JsonObject seed() {
        try (InputStream in = AppHarness.class.getResourceAsStream("/seed.json")) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The device of `seed` with that IMEI; IllegalArgumentException if it has none. */
    public static JsonObject device(JsonObject seed, String imei) {
        for (JsonElement device : seed.getAsJsonArray("devices")) {
            if (imei.equals(device.getAsJsonObject().get("imei").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no seed device " + imei);
    }

    /**
     * Each test gets a new Application in the same JVM, while a device gives each start a new
     * process: drop the singletons that the app and its libraries keep for the whole process.
     */
    private void freshProcess() {
        try {
            setStatic(org.xutils.x.Ext.class, "app", application);
            clearStaticMap(org.xutils.db.DbManagerImpl.class, "DAO_MAP");
            clearStaticMap(SPUtils.class, "SP_UTILS_MAP");
            clearStaticMap(com.blankj.utilcode.util.CacheDiskUtils.class, "CACHE_MAP");
            clearStaticMap(com.blankj.utilcode.util.CacheDoubleUtils.class, "CACHE_MAP");
            clearStaticMap(com.blankj.utilcode.util.CacheMemoryUtils.class, "CACHE_MAP");
            setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
            setStatic(DbHelper.class, "instance", null);
            setStatic(CommandSender.class, "instance", null);
            setStatic(DeviceSyncManager.class, "instance", null);
            contacts.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStaticMap(Class<?> type, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        ((java.util.Map<?, ?>) field.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public void stop() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isDestroyed()) {
                stack.get(i).controller.pause().stop().destroy();
            }
        }
        for (Service service : services) {
            service.onDestroy();
        }
        CommandSender.getInstance().disconnect();
        socket.stop();
        cloud.stop();
    }

    /** Starts the activity the manifest names as launcher. */
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setComponent(new ComponentName(application, info.activityInfo.name));
        startActivity(main, -1);
        settle(300);
    }

    /** Starts from the launcher as a user who has agreed to the policy and signs in on the login screen. */
    public void signIn(String account, String password) {
        SPUtils.getInstance().put("privacy_policy_agree", true);
        app.util.UserSession.setCurrentUser(account);
        launch();
        waitFor(2100);
        type("edit_phone", account);
        type("edit_password", password);
        tap("btn_sign_in");
        // The login reply comes over the network; a busy machine takes longer to give it.
        for (int i = 0; i < 25 && top() instanceof com.melvitro.myfamily.activity.LoginActivity; i++) {
            settle(200);
        }
        settle(800);
    }

    /** What the activity manager does for `am start`: starts a registered activity with extras. */
    public void start(String className, Intent extras) {
        Intent intent = new Intent(extras).setComponent(new ComponentName(application.getPackageName(), className));
        if (application.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("not a registered activity: " + className);
        }
        startActivity(intent, -1);
        settle(300);
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    // ---- time ----

    /** Lets `ms` of app time pass, in steps, while background threads (network, socket) run. */
    public void waitFor(long ms) {
        long step = 50;
        for (long passed = 0; passed < ms; passed += step) {
            pump();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - passed)));
            sleep(5);
        }
        settle(200);
    }

    /** Runs what is due now, for about `realMs` of real time, so replies from the servers arrive. */
    public void settle(long realMs) {
        long end = System.currentTimeMillis() + realMs;
        do {
            pump();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        pump();
    }

    private void pump() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!startPending() && !finishPending()) {
                break;
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- activity manager ----

    private boolean startPending() {
        boolean any = false;
        Intent service;
        while ((service = shadowOf(application).getNextStartedService()) != null) {
            startService(service);
            any = true;
        }
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(application).getNextStartedActivityForResult()) != null) {
            startActivity(next.intent, next.requestCode);
            any = true;
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return;
        }
        for (Service running : services) {
            if (running.getClass().getName().equals(component.getClassName())) {
                running.onStartCommand(intent, 0, services.size());
                return;
            }
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
            // What ActivityManager lists as running (ServiceUtils.isServiceRunning asks it).
            List<android.app.ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (Service started : services) {
                android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(application, started.getClass());
                running.add(info);
            }
            shadowOf((android.app.ActivityManager) application.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                    .setServices(running);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = application.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("(no app handles " + shown(intent) + ")");
                outside.add(intent);
                outsideAsker = top();
                outsideRequest = requestCode;
                outsideAsked = intent;
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (!component.getPackageName().equals(application.getPackageName())) {
            System.out.println("(outside the app: " + shown(intent) + ")");
            outside.add(intent);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : new ArrayList<>(stack)) {
                entry.controller.get().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity activity = stack.get(i).controller.get();
                if (activity.getClass().getName().equals(component.getClassName()) && !activity.isFinishing()) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).controller.get().finish();
                    }
                    finishPending();
                    stack.get(i).controller.newIntent(intent);
                    return;
                }
            }
        }
        Activity current = top();
        Entry parent = current == null ? null : entryOf(current);
        if (current != null) {
            parent.controller.pause();
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent launch = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch);
        stack.add(new Entry(controller, parent, requestCode));
        controller.setup();
        if (current != null && !current.isFinishing()) {
            parent.controller.stop();
        }
    }

    private Entry entryOf(Activity activity) {
        for (Entry entry : stack) {
            if (entry.controller.get() == activity) {
                return entry;
            }
        }
        return null;
    }

    private boolean finishPending() {
        boolean any = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            any = true;
            if (!activity.isDestroyed()) {
                entry.controller.pause().stop().destroy();
            }
            if (entry.parent != null && entry.requestCode >= 0 && !entry.parent.controller.get().isFinishing()) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(entry.parent.controller.get()).callOnActivityResult(entry.requestCode,
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            Activity below = top();
            if (wasTop && below != null) {
                Entry belowEntry = entryOf(below);
                belowEntry.controller.restart().start().resume();
            }
        }
        return any;
    }

    // ---- user actions ----

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = top();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public View find(String idName) {
        View root = root();
        View found = root == null ? null : find(root, idName);
        if (found == null && dialog() != null && top() != null) {
            found = find(top().getWindow().getDecorView(), idName);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view with id " + idName + " on screen");
        }
        return found;
    }

    private View find(View view, String idName) {
        if (view.isShown() && idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void tap(String idName) {
        tap(find(idName));
    }

    /** A finger on the view: a view that takes no clicks itself hands them to its parent (a row). */
    private void tap(View view) {
        click(() -> {
            if (!view.performClick() && view.getParent() instanceof View) {
                ((View) view.getParent()).performClick();
            }
        });
        settle(300);
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException(idName + " is not a text field");
        }
        ((EditText) view).setText(text);
        settle(100);
    }

    public void item(String listId, int position) {
        View list = find(listId);
        if (list instanceof android.widget.Spinner) {
            // A drop-down: picking its entry selects it, as the drop-down's item click does.
            click(() -> ((android.widget.Spinner) list).setSelection(position));
            settle(300);
            return;
        }
        View item = itemView(listId, position);
        if (list instanceof AbsListView) {
            AbsListView absList = (AbsListView) list;
            click(() -> absList.performItemClick(item, position, absList.getItemIdAtPosition(position)));
        } else {
            click(item::performClick);
        }
        settle(300);
    }

    /** Clicks the first item of list `listId` that shows `text` (a member by its name, say). */
    public void item(String listId, String text) {
        RecyclerView recycler = findRecycler(find(listId));
        for (int i = 0; recycler != null && i < recycler.getAdapter().getItemCount(); i++) {
            if (withText(itemView(listId, i), text) != null) {
                item(listId, i);
                return;
            }
        }
        throw new IllegalArgumentException("no item of " + listId + " shows " + text);
    }

    public void itemTap(String listId, int position, String childId) {
        View child = find(itemView(listId, position), childId);
        if (child == null) {
            throw new IllegalArgumentException("no view " + childId + " in item " + position);
        }
        click(child::performClick);
        settle(300);
    }

    private View itemView(String listId, int position) {
        View list = find(listId);
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : findRecycler(list);
        if (recycler != null) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                recycler.scrollToPosition(position);
                settle(50);
                holder = recycler.findViewHolderForAdapterPosition(position);
            }
            if (holder == null) {
                throw new IllegalArgumentException("list " + listId + " has no item " + position);
            }
            return holder.itemView;
        }
        if (list instanceof AbsListView) {
            AbsListView absList = (AbsListView) list;
            View child = absList.getChildAt(position - absList.getFirstVisiblePosition());
            if (child != null) {
                return child;
            }
        }
        throw new IllegalArgumentException(listId + " is not a list with item " + position);
    }

    RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            click(top()::onBackPressed);
        }
        settle(300);
    }

    /** Presses the positive or negative button of the dialog in front. */
    public void button(boolean positive) {
        Dialog dialog = dialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog is open");
        }
        int which = positive ? android.content.DialogInterface.BUTTON_POSITIVE
                : android.content.DialogInterface.BUTTON_NEGATIVE;
        Button button = null;
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        } else if (dialog instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) dialog).getButton(which);
        }
        if (button == null) {
            throw new IllegalStateException("the dialog has no such button");
        }
        Button pressed = button;
        click(() -> {
            pressed.performClick();
            // The dialog hands the click to its listener through the main looper (which may end the process).
            shadowOf(Looper.getMainLooper()).idle();
        });
        settle(300);
    }

    /** Whether the app has ended its process (System.exit). */
    public boolean exited;

    private static volatile Thread trapped;

    static {
        // The app ends its process with System.exit (AppUtils.exitApp): while a user action runs,
        // that exit is caught here and the process counts as ended, instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                if (Thread.currentThread() == trapped) {
                    throw new ExitTrap();
                }
            }
        });
    }

    private static class ExitTrap extends SecurityException {
    }

    private void click(Runnable action) {
        trapped = Thread.currentThread();
        try {
            action.run();
        } catch (ExitTrap exit) {
            exited = true;
            for (Entry entry : new ArrayList<>(stack)) {
                entry.controller.get().finish();
            }
        } finally {
            trapped = null;
        }
    }

    /** The text of the last toast (utilcode's toasts carry it in their own view). */
    public String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            text = firstText(toast.getView());
        }
        return text;
    }

    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    public void shot(String file) throws IOException {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- what the screen shows ----

    /** The front activity, any dialog, and the visible texts with their view id names. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        out.append("screen: ").append(activity == null ? "(none)" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            describe(activity.getWindow().getDecorView(), out, "  ");
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialog.getClass().getSimpleName()).append('\n');
            describe(dialog.getWindow().getDecorView(), out, "  ");
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                shown = "(hint) " + text.getHint();
            }
            if (view instanceof CompoundButton) {
                shown = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + shown;
            }
            if (!shown.isEmpty() || id != null) {
                out.append(indent).append(id == null ? "-" : id).append(": ")
                        .append(shown.replace('\n', ' ')).append('\n');
            }
        } else if (id != null && view.isClickable()) {
            out.append(indent).append(id).append(": (button)\n");
        } else if (view instanceof android.webkit.WebView) {
            out.append(indent).append(id == null ? "-" : id).append(": (page) ").append(shadowOf((android.webkit.WebView) view).getLastLoadedUrl()).append('\n');
        } else if (id != null && view instanceof android.widget.ImageView) {
            out.append(indent).append(id).append(": (image)\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    // ---- what single jobs need ----

    /** The phone is at lat,lng: its location provider reports that position from now on. */
    public void phoneAt(double lat, double lng) {
        android.location.Location location = new android.location.Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) application.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** Sets the date pickers of the open dialog, in order, to the days given as yyyy-MM-dd. */
    public void pickDates(String... days) {
        List<android.widget.DatePicker> pickers = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), android.widget.DatePicker.class, pickers);
        for (int i = 0; i < days.length; i++) {
            String[] ymd = days[i].split("-");
            pickers.get(i).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }
        settle(100);
    }

    private static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
    // ---- what the app hands to other apps ----

    /** The intents the app started for other apps (dialer, SMS, browser), oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    /** An intent as the run prints it: its action, data (unmasked), type and text extras. */
    private static String shown(Intent intent) {
        StringBuilder out = new StringBuilder("Intent { act=").append(intent.getAction());
        if (intent.getData() != null) {
            out.append(" dat=").append(intent.getDataString());
        }
        if (intent.getType() != null) {
            out.append(" typ=").append(intent.getType());
        }
        android.os.Bundle extras = intent.getExtras();
        for (String key : extras == null ? java.util.Collections.<String>emptySet() : extras.keySet()) {
            if (extras.get(key) instanceof CharSequence) {
                out.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return out.append(" }").toString();
    }

    /** The signed-in user's device with that IMEI as the app keeps it, for a screen's "device" extra. */
    public com.melvitro.myfamily.model.UserDevice device(String imei) {
        for (com.melvitro.myfamily.model.UserDevice device : DeviceSyncManager.cachedDevices()) {
            if (imei.equals(device.getImei())) {
                return device;
            }
        }
        throw new IllegalArgumentException("the app keeps no device " + imei);
    }

    /** The user pulls list ID down to refresh: its spinner turns and the screen is told, as the gesture ends. */
    public SwipeRefreshLayout pull(String listId) {
        List<SwipeRefreshLayout> found = new ArrayList<>();
        collect(find(listId), SwipeRefreshLayout.class, found);
        SwipeRefreshLayout swipe = found.get(0);
        click(() -> {
            try {
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        settle(500);
        return swipe;
    }

    // ---- a touch at a place (maps), press and hold (record buttons), a permission ----

    /** A finger tap at (x, y), given as fractions of the view's width and height. */
    public void touch(String idName, float x, float y) {
        View view = find(idName);
        touchEvent(view, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight());
        touchEvent(view, MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight());
        settle(300);
    }

    /** The user holds the view down for `ms` of app time, then lets go (a hold-to-record button). */
    public void hold(String idName, long ms) {
        View view = find(idName);
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(ms);
        settle(ms); // the recorder times the hold by the wall clock
        long up = android.os.SystemClock.uptimeMillis();
        click(() -> view.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 1, 1, 0)));
        settle(300);
    }

    private void touchEvent(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        click(() -> view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0)));
    }

    /**
     * What the user's "allow" in the system's permission dialog gives the app; ACCESS_NOTIFICATION_POLICY
     * is the do-not-disturb access the user allows in settings.
     */
    public void grant(String permission) {
        if (android.Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission)) {
            shadowOf((android.app.NotificationManager) application.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                    .setNotificationPolicyAccessGranted(true);
        } else {
            shadowOf(application).grantPermissions(permission);
        }
    }

    // ---- answers of apps outside this one ----

    private Activity outsideAsker;
    private int outsideRequest;
    private Intent outsideAsked;

    /**
     * What a gallery does when the user picks FILES: answers the app's last request to an outside app.
     * A camera request (ACTION_IMAGE_CAPTURE) is answered as a camera app would: the first file written
     * to the request's output (the file Uri the app passes), with no data.
     */
    public void pick(String... files) {
        Intent result = new Intent();
        if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(outsideAsked.getAction())) {
            Uri output = outsideAsked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            try {
                java.nio.file.Files.copy(java.nio.file.Paths.get(files[0]), java.nio.file.Paths.get(output.getPath()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            ClipData clip = ClipData.newRawUri("images", Uri.fromFile(new java.io.File(files[0])));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(new java.io.File(files[i]))));
            }
            result.setData(clip.getItemAt(0).getUri()).setClipData(clip);
        }
        Activity asker = outsideAsker;
        outsideAsker = null;
        click(() -> shadowOf(asker).callOnActivityResult(outsideRequest, Activity.RESULT_OK, result));
        settle(500);
    }

    // ---- order jobs: options made without an id, screens started with a device ----

    /** Clicks the shown view whose text is `text` (views the code makes without an id). */
    public void tapText(String text) {
        View view = withText(root(), text);
        if (view == null) {
            throw new IllegalArgumentException("no view with text " + text + " on screen");
        }
        tap(view);
    }

    private static View withText(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * utilcode's ping check runs the host's own `ping` at a public address; in the app's host it
     * answers from the network state the app sees, so no run sends traffic off the machine.
     */
    @org.robolectric.annotation.Implements(com.blankj.utilcode.util.NetworkUtils.class)
    public static class ShadowPing {
        @org.robolectric.annotation.Implementation
        protected static boolean isAvailableByPing() {
            return com.blankj.utilcode.util.NetworkUtils.isConnected();
        }
    }

    // ---- what the phone holds and allows ----

    /** A contact in the phone's address book (the contacts provider's phone rows). */
    public void addContact(String name, String phone) {
        if (contacts.isEmpty()) {
            Robolectric.setupContentProvider(PhoneContacts.class, android.provider.ContactsContract.AUTHORITY);
        }
        contacts.add(new String[]{name, phone, "0", String.valueOf(contacts.size() + 1), name});
    }

    private static final List<String[]> contacts = new ArrayList<>();

    /** The phone rows of the address book, sorted by sort key, with the columns asked for. */
    public static class PhoneContacts extends android.content.ContentProvider {
        private static final String[] COLUMNS = {"display_name", "data1", "photo_id", "contact_id", "sort_key"};

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            List<String> columns = java.util.Arrays.asList(COLUMNS);
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection == null ? COLUMNS : projection);
            List<String[]> rows = new ArrayList<>(contacts);
            rows.sort(java.util.Comparator.comparing((String[] row) -> row[4]));
            for (String[] row : rows) {
                Object[] values = new Object[cursor.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    int column = columns.indexOf(cursor.getColumnName(i));
                    values[i] = column < 0 ? null : row[column];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The web view on screen finishes loading its page: its client hears of it, as from the engine. */
    public void pageLoaded() {
        List<android.webkit.WebView> views = new ArrayList<>();
        collect(top().getWindow().getDecorView(), android.webkit.WebView.class, views);
        android.webkit.WebView view = views.get(0);
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
        settle(100);
    }

    /** The user allows what the app asked for in the system's permission dialog. */
    public void allowPermissions() {
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(application).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        click(() -> activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted));
        settle(300);
    }

    // ---- forms whose text fields share one id (inside items of their own, or of a list) ----

    /** Types TEXT into the text field CHILD inside the view PARENT. */
    public void typeIn(String parentId, String childId, String text) {
        typeInto(find(find(parentId), childId), text);
    }

    /** Types TEXT into the text field CHILD inside item N of list ID. */
    public void itemType(String listId, int position, String childId, String text) {
        typeInto(find(itemView(listId, position), childId), text);
    }

    private void typeInto(View field, String text) {
        if (!(field instanceof EditText)) {
            throw new IllegalArgumentException("not a text field: " + field);
        }
        ((EditText) field).setText(text);
        settle(100);
    }

    /** Lets the app run (up to 10 s) until the screen shows `text`; the screen, or an AssertionError. */
    public String until(String text) {
        for (int i = 0; i < 100 && !screen().contains(text); i++) {
            settle(100);
        }
        if (!screen().contains(text)) {
            throw new AssertionError("no " + text + " on\n" + screen());
        }
        return screen();
    }
}
