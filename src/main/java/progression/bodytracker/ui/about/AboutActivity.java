/*
 * Shows the about screen under the shared toolbar with its title cleared, and applies the shared
 * custom animations both when the screen opens and when it closes.
 */
package progression.bodytracker.ui.about;

import android.os.Bundle;

import progression.bodytracker.R;
import progression.bodytracker.ui.base.BaseToolbarActivity;
import progression.bodytracker.utils.TransitionAnimations;

public class AboutActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(null);
        setContentView(R.layout.activity_about);
        TransitionAnimations.overrideEnterTransition(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set only after super.finish() has asked for the screen to close.
        TransitionAnimations.overrideExitTransition(this);
    }
}
