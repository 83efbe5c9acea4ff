package ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.pressreader.lethbridgeherald.R;

/**
 * Hosts the app's screens in two Conductor routers: the main router for pages and, above it, the
 * dialog router for screens shown over them.
 */
public class BaseActivity extends AppCompatActivity {
    private Router mainRouter;
    private Router dialogRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_base must contain main_container and dialog_container.
        setContentView(R.layout.activity_base);
        // Both routers restore their backstacks from savedInstanceState, so a recreated activity
        // gets its screens back.
        mainRouter = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.main_container), savedInstanceState);
        // A dialog can be closed down to an empty router, uncovering the page below.
        dialogRouter = Conductor.attachRouter(this, (ViewGroup) findViewById(R.id.dialog_container), savedInstanceState)
                .setPopsLastView(true);
    }

    public Router getMainRouter() {
        return mainRouter;
    }

    public Router getDialogRouter() {
        return dialogRouter;
    }

    /** The controller with this instance id in either router, or null. */
    public Controller findController(String instanceId) {
        // The dialog router is searched first, as it sits above the pages.
        Controller controller = dialogRouter.getControllerWithInstanceId(instanceId);
        return controller != null ? controller : mainRouter.getControllerWithInstanceId(instanceId);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the dialog router first, then the pages; only when neither handles it does
        // the activity close.
        if (!dialogRouter.handleBack() && !mainRouter.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both routers share the activity's lifecycle handler, which hands the result to the
        // controller that registered the request code, in whichever router it is.
        mainRouter.onActivityResult(requestCode, resultCode, data);
    }
}
