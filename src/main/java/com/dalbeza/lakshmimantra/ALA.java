package com.dalbeza.lakshmimantra;

import app.res.DatabaseHelper;
import app.res.LayoutIds;
import app.res.ViewIds;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Info screen, opened by MPA's info button: the current mantra's title and text from mlm.db, in
 * the language chosen in MPA.
 */
public class ALA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityInfo);

        TextView titleView = findViewById(ViewIds.infoTitle);
        TextView textView = findViewById(ViewIds.infoText);
        // The rows are numbered from 1 in track order.
        int id = MPA.currentIndex + 1;

        try (DatabaseHelper databaseHelper = new DatabaseHelper(this)) {
            databaseHelper.prepareDatabase();
            databaseHelper.openDatabase();
            if (MPA.isHindi) {
                titleView.setText(databaseHelper.getTitleHindi(id));
                textView.setText(databaseHelper.getTextHindi(id));
            }
            else {
                titleView.setText(databaseHelper.getTitleEnglish(id));
                textView.setText(databaseHelper.getTextEnglish(id));
            }
        }
    }
}
