package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the device: Robolectric hosts the app as Android would (the manifest's
 * Application, the launcher activity, each activity the app starts, back to the one below on
 * finish or Back), with the API server stand-in started beside it. It reads plain commands from
 * standard input and after each prints the foreground activity and the texts on screen, open
 * dialogs and the last toast:
 *   tap ID|TEXT, longpress ID|TEXT, type ID TEXT, action ID (keyboard search/enter), back,
 *   scroll ID (to its end; a pager one page on), pull ID (pull to refresh), choose TEXT (item or button of an open dialog), wait [MS],
 *   launch, shot FILE.png, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class Device {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Application app;
    /**
     * The screen's pixels, drawn anew on every turn of the main thread.
     */
    private Bitmap screen;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("! " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        try {
            new ApiServer(8765, System.getProperty("stub.data", "stubs/data/server.json")).start(8765);
        } catch (BindException e) {
            System.out.println("API stand-in already running on port 8765");
        }
        if (Boolean.getBoolean("device.log")) {
            ShadowLog.stream = System.out;
        }
        app = RuntimeEnvironment.getApplication();
        launch();
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            report();
        }
    }

    private void command(String line) throws Exception {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1].trim() : "";
        if (stack.isEmpty() && !parts[0].equals("launch") && !parts[0].equals("wait")) {
            System.out.println("! the app is closed: launch it");
            return;
        }
        switch (parts[0]) {
            case "tap":
                tap(find(arg));
                break;
            case "longpress":
                clickable(find(arg)).performLongClick();
                break;
            case "type": {
                String[] idText = arg.split(" ", 2);
                ((EditText) find(idText[0])).setText(idText.length > 1 ? idText[1] : "");
                break;
            }
            case "action": {
                EditText field = (EditText) find(arg);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                break;
            }
            case "back": {
                Dialog dialog = openDialog();
                if (dialog != null) {
                    dialog.cancel();
                } else {
                    top().onBackPressed();
                }
                break;
            }
            case "scroll":
                scrollToEnd(find(arg));
                break;
            case "pull":
                pull(find(arg));
                break;
            case "choose":
                choose(arg);
                break;
            case "wait":
                settle(arg.isEmpty() ? 2000 : Integer.parseInt(arg));
                return;
            case "launch":
                launch();
                return;
            case "shot":
                shot(arg);
                break;
            default:
                System.out.println("! unknown command " + parts[0]);
        }
        settle(400);
    }

    private void launch() {
        // A new start: the activities still open are finished first.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            controller.get().finish();
            controller.destroy();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        settle(400);
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) {
                // Android pauses the activity below, resumes the new one and only then stops the
                // old one. Here the old one is paused and stopped before the new one is created.
                // Intent flags and launch modes are ignored, so every start builds a new instance
                // on top.
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("! no activity " + intent.getComponent());
        }
    }

    /**
     * Runs the main thread for about ms milliseconds of real and app time, starting what the app
     * starts and closing what it finishes.
     */
    private void settle(int ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    // Android would open the app that matches such an intent, including an
                    // implicit one that resolves to this app. Here any intent without this
                    // package's component is only printed.
                    System.out.println("[system opens] " + next.getAction() + " " + next.getData());
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    // Android resumes the activity below, calling its onRestart, before it stops
                    // and destroys the finishing one. Here the finishing one is stopped and
                    // destroyed first, and the one below only gets start and resume.
                    if (wasTop) {
                        controller.pause().stop();
                    }
                    controller.destroy();
                    stack.remove(i);
                    if (wasTop && !stack.isEmpty()) {
                        stack.get(stack.size() - 1).start().resume();
                    }
                }
            }
            if (!stack.isEmpty()) {
                // Drawing runs the views' scroll animations (pagers, scroll views) as a screen would.
                drawScreen();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog openDialog() {
        Dialog open = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open = dialog;
            }
        }
        return open;
    }

    private View root() {
        Dialog dialog = openDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /**
     * A view by its id name or by its text, in the open dialog if there is one, else on screen.
     */
    private View find(String target) {
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        View view = id != 0 ? onScreen(root(), id) : null;
        if (view == null && id != 0) {
            view = root().findViewById(id);
        }
        if (view == null) {
            List<TextView> texts = new ArrayList<>();
            collect(root(), texts);
            for (TextView text : texts) {
                if (text.getText().toString().equals(target)) {
                    return text;
                }
            }
            throw new IllegalArgumentException("no view " + target);
        }
        return view;
    }

    private static View onScreen(View view, int id) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = onScreen(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A click on the view, or where it takes none, on what takes clicks at its centre.
     */
    private static void tap(View view) {
        // The click is made with performClick and no touch events, so touch listeners and pressed
        // states that a finger on Android would trigger do not run.
        View target = clickable(view);
        if (!target.isClickable()) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            View inside = clickableAt(view, rect.centerX(), rect.centerY());
            target = inside != null ? inside : target;
        }
        target.performClick();
    }

    private static View clickableAt(View view, int x, int y) {
        Rect rect = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = clickableAt(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.isClickable() && !v.isLongClickable() && v.getParent() instanceof View) {
            if (((View) v.getParent()) instanceof AdapterView) {
                return v;
            }
            v = (View) v.getParent();
        }
        return v != null && (v.isClickable() || v.isLongClickable()) ? v : view;
    }

    private void choose(String text) {
        View view = find(text);
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        clickable(view).performClick();
    }

    /**
     * What a finger pulling the list down does: the refresh layout starts refreshing and tells its
     * listener.
     */
    private static void pull(View view) throws ReflectiveOperationException {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) view;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Unlike a real drag, nothing moves on screen. The listener, read from the layout's
        // private field, is called directly alongside setRefreshing(true), which on Android does
        // not notify the listener by itself.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private static void scrollToEnd(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            // On a ViewPager this moves one page on rather than to the end.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 10000);
        } else {
            view.scrollTo(0, 100000);
        }
    }

    private static void collect(View view, List<TextView> out) {
        // The host lays a WebView out at no size, so being shown is all that tells it is open.
        if (view instanceof WebView && view.isShown()) {
            TextView page = new TextView(view.getContext());
            page.setText("[web page] " + ((WebView) view).getUrl());
            out.add(page);
            return;
        }
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private void report() {
        if (stack.isEmpty()) {
            System.out.println("== no activity: the app is closed");
            return;
        }
        Activity top = top();
        System.out.println("== " + top.getClass().getSimpleName() + " \"" + top.getTitle() + "\"");
        print(top.getWindow().getDecorView(), "  ");
        Dialog dialog = openDialog();
        if (dialog != null) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [last toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View root, String indent) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView text : texts) {
            String shown = text.getText().toString();
            if (shown.isEmpty() && text instanceof EditText && text.getHint() != null) {
                shown = "(" + text.getHint() + ")";
            }
            if (!shown.isEmpty()) {
                String id = text.getId() > 0 && text.getId() >>> 24 == 0x7f
                        ? "#" + app.getResources().getResourceEntryName(text.getId()) + " " : "";
                System.out.println(indent + id + shown.replace('\n', ' '));
            }
        }
    }

    private Bitmap drawScreen() {
        View decor = top().getWindow().getDecorView();
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        if (screen == null || screen.getWidth() != width || screen.getHeight() != height) {
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Bitmap bitmap = screen;
        bitmap.eraseColor(0);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = openDialog();
        if (dialog != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        return bitmap;
    }

    private void shot(String file) throws Exception {
        Bitmap bitmap = drawScreen();
        // A relative name is taken from the folder the start command was given in.
        File png = new File(file).isAbsolute() ? new File(file) : new File(System.getProperty("device.cwd", "."), file);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png);
    }
}
