/*
 * Checks the push wiring end to end. The services are found through the manifest's intent filters.
 * A received message must become a notification on an existing channel, and tapping it must open
 * the splash. The install's Firebase token must reach the shared server on refresh, after sign-in
 * and after sign-up. Each test resets the server first, and every server-side effect is awaited by
 * running the main looper rather than assumed to be immediate.
 */
package quatetor.com.br.pedidoonline.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quatetor.com.br.pedidoonline.AppHost;
import quatetor.com.br.pedidoonline.R;
import quatetor.com.br.pedidoonline.ui.activities.LoginActivity;
import quatetor.com.br.pedidoonline.ui.activities.SplashScreenActivity;

/** J27 (push notifications shown) and J28 (the install's push token sent to the server). */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private Context context;

    @Before
    public void setUp() {
        // Every test in the run shares the server, so tokens and accounts left by earlier tests
        // are cleared first.
        AppHost.SERVER.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** The service the manifest declares for the action, created as Android creates it. */
    @SuppressWarnings("unchecked")
    private <T extends Service> T declaredService(String action) throws Exception {
        // Restricted to this package, so only the app's own declaration can match the action.
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(intent, 0);
        // Exactly one match is required: a missing or duplicated manifest declaration fails here
        // rather than later.
        assertEquals(1, found.size());
        Class<T> type = (Class<T>) Class.forName(found.get(0).serviceInfo.name);
        // Building from the manifest's class name exercises the real wiring; create() runs
        // onCreate as the system would.
        return Robolectric.buildService(type, intent).create().get();
    }

    @Test
    public void pushIsShownOnTheAppChannelAndOpensTheSplash() throws Exception {
        FirebaseMessagingService service = declaredService("com.google.firebase.MESSAGING_EVENT");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // An empty message is expected to post nothing.
        service.onMessageReceived(new RemoteMessage());
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("Pedido a caminho", "Seu pedido saiu para entrega"));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(0);
        // The notification must name this channel, and the next check makes sure the app created
        // it.
        assertEquals("quatetor.com.br.DEFAULT", shown.getChannelId());
        // Android 8+ drops a notification whose channel does not exist.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("Pedido a caminho", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Seu pedido saiu para entrega", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the content intent is what a tap does; the next started activity must be the
        // splash.
        shown.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void installTokenReachesTheServerOnRefreshSignInAndSignUp() throws Exception {
        // The token that the server must end up holding after each path below.
        final String token = FirebaseInstanceId.getInstance().getToken();
        FirebaseTokenInstanceIdService service = declaredService("com.google.firebase.INSTANCE_ID_EVENT");
        // A refresh alone must upload the token, before any user signs in. The upload is
        // asynchronous, so the looper runs until the server lists the token.
        service.onTokenRefresh();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppHost.SERVER.pushTokens().contains(token);
            }
        });

        // A known customer's number opens the password step, and signing in must attach the token
        // to that customer.
        Activity login = enterPhone("11987654321", R.id.ll_container_logar);
        ((EditText) login.findViewById(R.id.edt_login_senha)).setText("123456");
        login.findViewById(R.id.btn_login_entrar).performClick();
        // The eleven typed digits are expected on the server in masked form, so the mask's output
        // is part of what this checks.
        awaitPushToken("(11) 98765-4321", token);

        // A number the server does not know opens the registration step instead, and completing it
        // must also send the token.
        Activity signUp = enterPhone("11912345678", R.id.ll_container_registrar);
        ((EditText) signUp.findViewById(R.id.edt_login_nome)).setText("Joao Souza");
        ((EditText) signUp.findViewById(R.id.edt_login_registrar_senha)).setText("654321");
        ((EditText) signUp.findViewById(R.id.edt_login_registrar_confirmar_senha)).setText("654321");
        signUp.findViewById(R.id.btn_login_celular_registrar_proximo).performClick();
        awaitPushToken("(11) 91234-5678", token);
    }

    /** Opens the sign-in screen, types the phone and waits for the step the server's answer opens. */
    private Activity enterPhone(String digits, final int step) {
        // A fresh activity on each call, so sign-in and sign-up share no screen state.
        final Activity login = AppHost.launch(new Intent(context, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edt_login_celular)).setText(digits);
        login.findViewById(R.id.btn_login_celular_proximo).performClick();
        // Which container becomes visible depends on the server's answer about the number, so the
        // test waits for the one it expects.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.findViewById(step).getVisibility() == View.VISIBLE;
            }
        });
        return login;
    }

    private void awaitPushToken(final String celular, final String token) {
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the last token the server recorded for that exact phone text, so a token
                // sent under another format never matches.
                return token.equals(AppHost.SERVER.lastPushToken(celular));
            }
        });
    }
}
