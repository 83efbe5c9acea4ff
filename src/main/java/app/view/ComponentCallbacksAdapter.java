/*
 * Provides empty onConfigurationChanged and onLowMemory, so subclasses only need to implement
 * onTrimMemory from ComponentCallbacks2.
 */
package app.view;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

public abstract class ComponentCallbacksAdapter implements ComponentCallbacks2 {

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onLowMemory() {
	}
}
