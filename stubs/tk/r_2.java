// Stand-in for Twitter Kit's Tweet model (com.twitter.sdk.android, discontinued): the fields the app reads.
package tk;

public class r_2 {
    public long id;
    public v_2 user;
    public r_2 quotedStatus;
    /** The tweet's card, if it has one. */
    public Object card;
    public t_2 entities;
}
