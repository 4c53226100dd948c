/*
 * Checks under Robolectric that the app's launcher entry is MenuActivity and that the menu, music
 * and ChuDaiBi screens each stay open once created.
 */
package com.jalteren.chudaibimaunhiem.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.jalteren.chudaibimaunhiem.ui.chudaibi.ChuDaiBiActivity;
import com.jalteren.chudaibimaunhiem.ui.music.RelaxingMusicActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherIsTheMenuAndEveryScreenOpens() {
        // Limiting the query to the app's own package keeps other packages' launcher activities
        // out of the result.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is compared, and an empty result throws IndexOutOfBoundsException.
        assertEquals(MenuActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name);
        for (Class<? extends Activity> screen : List.of(MenuActivity.class, RelaxingMusicActivity.class,
                                                        ChuDaiBiActivity.class)) {
            // setup() drives create, start, resume and visible; a screen that calls finish()
            // during them fails here.
            assertFalse(Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }
}
