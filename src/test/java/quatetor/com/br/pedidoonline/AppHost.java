package quatetor.com.br.pedidoonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ApiServer;

/**
 * The host's part for the tests: one stand-in API server for the whole run, the app pointed at it through
 * api.base.url before ServiceGenerator is first loaded, and waiting on the main looper for its answers.
 */
public final class AppHost {

    public static final ApiServer SERVER = startServer();

    private AppHost() {
    }

    private static ApiServer startServer() {
        ApiServer server = new ApiServer(0);
        server.start();
        System.setProperty("api.base.url", server.getBaseUrl());
        return server;
    }

    /**
     * Runs the main looper, its clock moving 50 ms a turn, until the condition holds, for at most 15 s of real
     * time (the server answers on other threads).
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for a dialog other than the given one to show and returns it. */
    public static Dialog nextDialog(final Dialog previous) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d != previous && d.isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The texts a user sees in a view tree, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
