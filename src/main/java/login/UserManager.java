package login;

import com.evsanor.pressreader.android.core.Service;


/** The signed-in user. */
public class UserManager {
    /** The current service's user (its e-mail), null when no one is signed in. */
    public String getUserId() {
        Service service = services.AppServices.getInstance().getServiceManager().getCurrentService();
        // Null both with no current service and with a service lacking user info.
        return service == null || service.userInfo == null ? null : service.userInfo.email;
    }
}
