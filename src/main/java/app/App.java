package app;

import android.app.Application;

import services.AppServices;

/** The application: creates the app's services when the process starts. */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so AppServices is ready for
        // every screen.
        AppServices.init(this);
    }
}
