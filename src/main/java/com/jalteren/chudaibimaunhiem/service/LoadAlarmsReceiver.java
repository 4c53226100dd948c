package com.jalteren.chudaibimaunhiem.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lib.common.model.Alarm;

import java.util.ArrayList;

/**
 * {@link BroadcastReceiver} that hands the received alarms to its listener.
 */
public final class LoadAlarmsReceiver extends BroadcastReceiver {
    private AlarmsListener listener;

    /**
     * Every list this instance receives goes to this listener.
     */
    public LoadAlarmsReceiver(AlarmsListener listener) {
        this.listener = listener;
    }

    public LoadAlarmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // alarms is null when the intent has no "alarms_extra". It is passed on unchanged.
        ArrayList<Alarm> alarms = intent.getParcelableArrayListExtra("alarms_extra");
        listener.onAlarmsLoaded(alarms);
    }


    /**
     * Classes must implement this {@link AlarmsListener} in order to receive the loaded alarms.
     */
    public interface AlarmsListener {
        void onAlarmsLoaded(ArrayList<Alarm> alarms);
    }
}
