/*
 * Base of every screen, and it fixes the order of setup in onCreate. The subclass's layout is set
 * first, then the status bar colour, then the toolbar, because the toolbar is looked up inside
 * that layout. Subclasses supply the layout, the Analytics title and type, whether they are a
 * detail screen, and their parent class names. The overridable flags all default to true. Every
 * onStart reports a screen event, so the event fires each time the screen becomes visible again.
 * UP tries to start the first parent class, reusing an existing instance, and then always finishes
 * this Activity.
 */
package com.TelveLin.Football.BestWallpapersForArsenalFCFans;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base Activity of every screen: sets the layout, the toolbar and its title, reports the screen
 * for Analytics and takes the toolbar's UP caret to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Sets this Activity's layout.
     */
    protected abstract void setContentView();

    /**
     * @return The title of this Activity for Analytics.
     */
    protected abstract String getActivityTitleForAnalytics();

    /**
     * @return The type of this Activity for Analytics.
     */
    protected abstract String getActivityTypeForAnalytics();

    /**
     * @return 'true' if this activity is a 'Detail' Activity (Activity with top level UP caret on toolbar).
     */
    protected abstract boolean isDetailActivity();

    /**
     * @return Class names of the parent Activities, the first one being the UP target.
     */
    public abstract String[] getParentClassNamesArray();

    /**
     * @return 'true' if the parent Activity can be reached with UP, 'false' to just finish.
     */
    protected boolean isParentReachable() {
        // With the default true, UP starts the parent whenever a parent class name is listed.
        // Gallery146922_Content overrides this to depend on the navigation style.
        return true;
    }

    /**
     * @return 'true' if this Activity has toolbar, 'false' otherwise.
     */
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * @return 'true' if this Activity colours the status bar with the theme's dark primary colour.
     */
    protected boolean getHandleCustomWindowColor() {
        return true;
    }

    /**
     * Called when ads may be loaded after the content is shown.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Android Methods.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        // Window.setStatusBarColor exists only from API 21, so older devices keep the colour from
        // the theme.
        if (getHandleCustomWindowColor() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        if (isToolbarEnabled()) {
            // The toolbar must carry the id toolbar in the layout set just above. A layout without
            // it gets no action bar and no UP caret, and nothing fails.
            final Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                final ActionBar actionBar = getSupportActionBar();
                // Detail Activities get the UP caret
                if (actionBar != null && isDetailActivity()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    /**
     * onStart runs on every return to the foreground, not only after onCreate, so leaving and
     * coming back reports the screen again.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Report the screen view
        AnalyticsTracker.trackEvent("Screen", getActivityTypeForAnalytics(), getActivityTitleForAnalytics());
    }

    /**
     * Sets the title shown on the toolbar.
     * @param titleResId string resource of the title
     */
    protected void setToolbarTitle(final int titleResId) {
        // AppCompat hands the Activity title on to the toolbar set as action bar
        setTitle(titleResId);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final String[] parentClassNames = getParentClassNamesArray();
            // When the parent is unreachable or no parent class is listed, only finish() runs, so
            // UP acts like Back.
            if (isParentReachable() && parentClassNames.length > 0) {
                try {
                    // Class.forName needs the fully qualified class name, as
                    // getParentClassNamesArray returns it.
                    final Intent intent = new Intent(this, Class.forName(parentClassNames[0]));
                    // Return to the parent instance in the back stack rather than start a new one
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } catch (final ClassNotFoundException ex) {// Nothing we can do here
                }
            }
            // finish() runs in every UP case, including after a ClassNotFoundException, so UP
            // never leaves this screen open.
            finish();
            return true;
        }
        // Items other than the home caret go to AppCompat's default handling.
        return super.onOptionsItemSelected(item);
    }
}
