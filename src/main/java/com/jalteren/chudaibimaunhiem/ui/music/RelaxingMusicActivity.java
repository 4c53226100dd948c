/*
 * An empty Activity that the music service's foreground notification opens, as MusicServiceTest
 * checks.
 */
package com.jalteren.chudaibimaunhiem.ui.music;

import android.app.Activity;

public class RelaxingMusicActivity extends Activity {
}
