// Stand-in for Twitter Kit's User model (discontinued SDK): the field the app reads.
package tk;

public class v_2 {
    public String screenName;
}
