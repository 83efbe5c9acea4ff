/*
 * Holds a sign-in system's id and title and maps the id to drawable and colour resources. The
 * title never affects the colours.
 */
package ej;

import com.pressreader.lethbridgeherald.R;

/** A sign-in system (Facebook, Google, …) an account can be linked with, and its colours. */
public class SocialProvider {
    private final String id;
    private final String title;

    public SocialProvider(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return R.drawable.ic_social;
    }

    /**
     * Matches the exact id, so "facebook", "google" and "twitter" get their own colour, while any
     * other id, even "Facebook", gets the shared other colour.
     */
    public int getColorRes() {
        switch (id) {
            case "facebook":
                return R.color.social_facebook;
            case "google":
                return R.color.social_google;
            case "twitter":
                return R.color.social_twitter;
            default:
                return R.color.social_other;
        }
    }

    /**
     * Only Google gets a separate light border. Every other id's border is its own fill colour.
     */
    public int getBorderColorRes() {
        return "google".equals(id) ? R.color.social_border_light : getColorRes();
    }
}
