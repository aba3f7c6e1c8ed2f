package com.dalbeza.lakshmimantra;

import res.AnimIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Start screen: lists the eight mantras in MPA's track order. Choosing one sets selectedMantra
 * and opens MPA on that track; back from MPA returns here.
 */
public class MA extends Activity {

    /** The track MPA opens on, 0–7. */
    static int selectedMantra = 0;
    /** An interstitial was already shown in this process, so MPA loads and shows no other. */
    static boolean interstitialShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);

        ListView mantraList = findViewById(ViewIds.mantraList);
        mantraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMantra = position;
                startActivity(new Intent(MA.this, MPA.class));
                // From API 34 MPA sets its own open transition.
                if (Build.VERSION.SDK_INT < 34) {
                    overridePendingTransition(AnimIds.openEnter, AnimIds.openExit);
                }
            }
        });
    }
}
