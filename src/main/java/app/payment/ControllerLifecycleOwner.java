/*
 * Drives a LifecycleRegistry from Conductor's view callbacks. ON_CREATE comes after the view is
 * made, ON_START and ON_RESUME after attach, ON_PAUSE and ON_STOP before detach, and ON_DESTROY
 * before the view is torn down, so observers follow one view at a time.
 */
package app.payment;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/**
 * The lifecycle of a controller's view: created with the view, resumed while attached, destroyed
 * with the view. Each new view gets a new lifecycle.
 */
public class ControllerLifecycleOwner<T extends Controller> implements LifecycleOwner {
    /**
     * Not final, because it is replaced when a new view is created after the old one was
     * destroyed.
     */
    private LifecycleRegistry registry = new LifecycleRegistry(this);

    public ControllerLifecycleOwner(T controller) {
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preCreateView(Controller c) {
                // A registry that has reached DESTROYED is not reused; a fresh one is made
                // instead, and observers of the old one are not carried over.
                if (registry.getCurrentState() == Lifecycle.State.DESTROYED) {
                    registry = new LifecycleRegistry(ControllerLifecycleOwner.this);
                }
            }

            @Override
            public void postCreateView(Controller c, View view) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void postAttach(Controller c, View view) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void preDetach(Controller c, View view) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void preDestroyView(Controller c, View view) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
        });
    }

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
