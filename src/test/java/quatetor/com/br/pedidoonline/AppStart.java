package quatetor.com.br.pedidoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates the Application the manifest names, this launches the launcher activity from
 * its intent filter against the stand-in server, lets the splash route, and prints the screen reached and its
 * visible texts. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("[START] servidor: " + AppHost.SERVER.getBaseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = AppHost.launch(launcher);
        Activity screen = AppHost.launch(AppHost.nextStarted(splash));
        System.out.println("[START] tela: " + screen.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("[START]   " + text);
        }
    }
}
