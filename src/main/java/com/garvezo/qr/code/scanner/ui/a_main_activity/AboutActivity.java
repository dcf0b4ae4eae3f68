/*
 * Shows the About screen from its layout and makes the toolbar's up arrow close the activity.
 */
package com.garvezo.qr.code.scanner.ui.a_main_activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.garvezo.qr.code.scanner.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public final class AboutActivity extends AppCompatActivity {
    // Views already looked up, keyed by their id.
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Creates the cache lazily, then looks the toolbar up once and stores it under its id.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View toolbar = (View) this.viewCache.get(R.id.toolbar);
        if (toolbar == null) {
            toolbar = this.findViewById(R.id.toolbar);
            this.viewCache.put(R.id.toolbar, toolbar);
        }
        // The layout's toolbar becomes the action bar, which is why getSupportActionBar below
        // returns it.
        getDelegate().setSupportActionBar((Toolbar) toolbar);
        // getSupportActionBar() is null-checked on each call, so a missing action bar skips the
        // setup instead of crashing.
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up arrow is handled here: it finishes the activity and reports the event as
        // consumed. Every other item goes to the superclass.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
