/*
 * An empty Activity; tapping the reminder notification opens it, as AlarmReceiverTest checks.
 */
package com.jalteren.chudaibimaunhiem.ui;

import android.app.Activity;

public class MenuActivity extends Activity {
}
