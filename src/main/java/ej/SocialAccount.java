package ej;

/** A sign-in system account linked to the user's account; extraId is its id in that system. */
public class SocialAccount {
    public final String displayName;
    /**
     * Passed on, with the display name, to the linked account's menu.
     */
    public final String extraId;

    public SocialAccount(String displayName, String extraId) {
        this.displayName = displayName;
        this.extraId = extraId;
    }
}
