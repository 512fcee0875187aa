/*
 * Application subclass that runs AppInitializer when the app is created, before AppSetup.init.
 */
package progression.bodytracker;

import android.app.Application;

import progression.bodytracker.utils.AppSetup;

public class MobileApp extends Application
{
	@Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.initializeApp(this);
        AppSetup.init(this);
    }
}
