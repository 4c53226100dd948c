/*
 * Launches the app on a simulated device. It asks the package manager for the manifest's launcher
 * activity and drives that activity through setup. It then creates and binds both services and
 * prints every notification the simulated NotificationManager recorded. Nothing is asserted, so
 * the test fails only when a step throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jalteren.chudaibimaunhiem.service.MusicService;
import com.jalteren.chudaibimaunhiem.service.TriChuService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app in Robolectric as Android does: the manifest's launcher activity, then both
 * services, created and bound. Run it with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app, so a launcher from another package in the
        // simulation cannot be picked.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // The first match is taken; with no launcher in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        String launcher = launchers.get(0).activityInfo.name;
        launch.setComponent(new ComponentName(app, launcher));
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());

        Robolectric.buildService(MusicService.class).create().bind();
        Robolectric.buildService(TriChuService.class).create().bind();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Prints the title and text of each recorded notification; with none recorded, the loop
        // prints nothing.
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
