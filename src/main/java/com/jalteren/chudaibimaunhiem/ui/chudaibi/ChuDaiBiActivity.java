/*
 * An empty Activity that the mantra service's foreground notification opens, as TriChuServiceTest
 * checks.
 */
package com.jalteren.chudaibimaunhiem.ui.chudaibi;

import android.app.Activity;

public class ChuDaiBiActivity extends Activity {
}
