package account;

import io.reactivex.subjects.BehaviorSubject;

/** The signed-in reader. current() holds the one signed in now; its userId is null once they sign out, and it has no value before anyone signs in. */
public class UserProfile {
    /**
     * Each new subscriber gets the last profile at once; before the first onNext it gets nothing.
     */
    private static final BehaviorSubject<UserProfile> CURRENT = BehaviorSubject.create();

    public final String userId;

    public UserProfile(String userId) {
        this.userId = userId;
    }

    public static BehaviorSubject<UserProfile> current() {
        return CURRENT;
    }
}
