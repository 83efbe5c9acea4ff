/*
 * Runs once the rename succeeds. It sets the service's alias to the new name, hands the service to
 * the service manager, and then updates the toolbar title and the host.
 */
package h5;

import account.details.AccountDetailsController;
import io.reactivex.functions.Consumer;
import services.AppServices;

/** The service took the new account name: it becomes the account's alias (its title) and is saved. */
public class RenameAccountAction implements Consumer<Object> {
    private final AccountDetailsController controller;
    private final String newName;

    public RenameAccountAction(AccountDetailsController controller, String newName) {
        this.controller = controller;
        this.newName = newName;
    }

    @Override
    public void accept(Object result) {
        controller.service.alias = newName;
        AppServices.getInstance().getServiceManager().add(controller.service);
        // The title is read from the controller again after the alias change. This is skipped when
        // there is no toolbar.
        if (controller.toolbar != null) {
            controller.toolbar.setTitle(controller.getTitle());
        }
        // Only a parent that implements AccountDetailsHost is told of the update.
        if (controller.getParentController() instanceof AccountDetailsController.AccountDetailsHost) {
            ((AccountDetailsController.AccountDetailsHost) controller.getParentController()).onServiceUpdated(controller.service);
        }
    }
}
