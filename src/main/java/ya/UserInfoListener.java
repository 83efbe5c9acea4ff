package ya;

import com.evsanor.pressreader.android.view.model.UserInfo;

/** Told the signed-in user's profile once it is loaded. */
public interface UserInfoListener {
    /**
     * AccountUpdater calls this on the main thread, after it has already stored the profile on the
     * service.
     */
    void showUserInfo(UserInfo info);
}
