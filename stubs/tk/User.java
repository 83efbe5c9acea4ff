// Stand-in for Twitter Kit's User model (discontinued SDK): the field the app reads.
package tk;

public class User {
    public String screenName;
}
