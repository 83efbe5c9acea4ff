package xa;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;
import ya.UserInfoListener;

/** Loads the service's user profile, keeps it on the service and hands it to the listener on the main thread. */
public class AccountUpdater {
    private final Service service;
    private final UserInfoListener listener;
    private Disposable request;

    public AccountUpdater(Service service, UserInfoListener listener) {
        this.service = service;
        this.listener = listener;
    }

    /** reload: ask the service even when a profile is already kept. */
    public void requestUserInfo(boolean reload) {
        // Any earlier load is disposed first, so an older, slower response never overwrites a
        // newer profile or reaches the listener twice.
        release();
        // A kept profile is reused without a request unless reload is set; a network load runs on
        // the io scheduler and builds UserInfo from the JSON text.
        request = (!reload && service.userInfo != null ? Single.just(service.userInfo)
                : new RestRequest(service, "profile/UserInfo").get().map(json -> new UserInfo(json.toString())).subscribeOn(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Stored before the listener runs, so the listener finds the new profile on
                    // the service too. On error it is only logged, and the listener is not called.
                    service.userInfo = info;
                    listener.showUserInfo(info);
                }, e -> Logger.error("AccountUpdater", e));
    }

    /** Drops a load in progress; a later request starts a new one. */
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
