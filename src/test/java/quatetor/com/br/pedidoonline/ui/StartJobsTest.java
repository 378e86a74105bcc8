/*
 * Tests that launching the app opens the right first screen and that application startup creates
 * the database tables, all run under Robolectric. launchApp sends the launcher intent for this
 * package through AppHost. AppHost.nextStarted then gives the intent the launched activity
 * started, and the routing tests compare its component class name with the screen they expect.
 * Each routing test sets up a different saved state before launching: nothing saved, a stored user
 * together with the API token, or the token alone. The version test changes what AppHost.SERVER
 * reports and expects the update dialog instead of any navigation.
 */
package quatetor.com.br.pedidoonline.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.dao.UserDao;
import quatetor.com.br.pedidoonline.database.DatabaseManager;
import quatetor.com.br.pedidoonline.domain.User;
import quatetor.com.br.pedidoonline.ui.activities.HomeActivity;
import quatetor.com.br.pedidoonline.ui.activities.HomeUsuarioActivity;
import quatetor.com.br.pedidoonline.util.PrefsStorage;

/** J1 (launch, version gate, routing) and J2 (the Application's bootstrap). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Robolectric's application context, fetched again in setUp for each test; it is used for
     * preferences, strings and the launch intent.
     */
    private Context context;

    @Before
    public void setUp() {
        // Without this reset, a server change made in an earlier test, such as the version major
        // set below, could still be in force.
        AppHost.SERVER.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds the same intent the launcher would send for this package and starts it through
     * AppHost, which returns the activity it started.
     */
    private Activity launchApp() {
        return AppHost.launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    @Test
    public void freshInstallReachesHome() {
        // The test saves no user and no token first, so this is the route a first launch takes.
        Intent next = AppHost.nextStarted(launchApp());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedActiveUserReachesHisHome() {
        // Both a saved active user and the same API token in preferences are stored here; the next
        // test shows that the token alone does not lead to the user's home.
        User user = new User();
        user.setNome("Maria Silva");
        user.setAtivo(true);
        user.setToken("t");
        new UserDao().save(user);
        PrefsStorage.saveApiToken(context, "t");

        Intent next = AppHost.nextStarted(launchApp());
        assertEquals(HomeUsuarioActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void storedTokenWithoutAUserReachesHome() {
        PrefsStorage.saveApiToken(context, "t");
        Intent next = AppHost.nextStarted(launchApp());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherMajorVersionShowsOnlyTheUpdateDialog() {
        // The server now reports major 3; the test expects the app to stop at an update prompt
        // instead of routing on.
        AppHost.SERVER.setVersionMajor(3);
        Activity splash = launchApp();
        Dialog dialog = AppHost.nextDialog(null);
        // android.R.id.message is the standard message view of a framework alert dialog, so the
        // text is read from the dialog's own layout.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(context.getString(quatetor.com.br.pedidoonline.R.string.splash_alert_atualizar_app_msg), message.getText().toString());
        // The condition ignores app state and only counts calls: turns reaches 61 on the 61st
        // call, so the looper idles for a fixed stretch before the check below.
        AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            int turns;
            @Override
            public Boolean call() {
                return ++turns > 60;
            }
        });
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void applicationCreatesTheThreeTables() {
        // Nothing is created here; the test relies on the Application's startup, which Robolectric
        // runs before each test, to have made the tables.
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        Set<String> tables = new HashSet<>();
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // containsAll, not equality, so other tables, such as Android's own android_metadata, do
        // not fail the test.
        assertTrue(tables.containsAll(java.util.Arrays.asList("profile_usuarios", "unidades_selec", "endereco_selecs")));
    }
}
