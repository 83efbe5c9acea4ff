/*
 * Starts a section's page by setting its header and asking the view model for that section's
 * articles. The previews show once the view model delivers them or refresh runs.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.reading.nativeflow.NativePelriDor;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.payment.ControllerLifecycleOwner;
import models.HeaderItem;
import qh.FlowParams;
import th.ArticlesViewModel;

/** The first page of a section's flow: its name over the previews of its articles. */
public class CategoryView extends FlowListView {
    /**
     * NativePelriDor.goBack reads this to put the section title back.
     */
    public final HomeFeedSection section;

    public CategoryView(NativePelriDor flow, FlowParams params, ControllerLifecycleOwner<?> owner, ArticlesViewModel viewModel, Router router, HomeFeedSection section, String categoryName) {
        super(flow);
        this.section = section;
        // A non-null categoryName takes the place of the section's own title.
        load(new HeaderItem(categoryName != null ? categoryName : section.title), "section", section.id);
    }
}
