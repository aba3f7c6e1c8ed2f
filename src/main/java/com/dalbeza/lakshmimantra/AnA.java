package com.dalbeza.lakshmimantra;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Crash report screen: CrashReportHandler starts it with the whole report in the "error" extra.
 */
public class AnA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityCrash);

        TextView reportView = findViewById(ViewIds.crashReport);
        reportView.setText(getIntent().getStringExtra("error"));
    }
}
