package account;

import io.reactivex.subjects.BehaviorSubject;

/** The signed-in reader. current() holds the one signed in now; it has no value while nobody is. */
public class UserProfile {
    private static final BehaviorSubject<UserProfile> CURRENT = BehaviorSubject.create();

    public final String userId;

    public UserProfile(String userId) {
        this.userId = userId;
    }

    public static BehaviorSubject<UserProfile> current() {
        return CURRENT;
    }
}
