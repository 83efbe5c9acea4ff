package links;

import android.view.View;

import app.payment.BaseController;

/** Opens a link for a screen when its view is tapped. */
public class LinkClickListener implements View.OnClickListener {
    private final BaseController controller;
    private final String url;

    public LinkClickListener(BaseController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Every tap opens the same URL, through the screen's page controller and in its activity.
        controller.getPageController().openUrl(controller.getActivity(), url);
    }
}
