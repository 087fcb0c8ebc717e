// Stand-in for the app maker's unpublished promo library: its more-apps screen.
package com.dwi.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plain more-apps screen showing only a "More Apps" title.
 */
public class AppAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("More Apps");
        setContentView(title);
    }
}
