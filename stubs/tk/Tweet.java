// Stand-in for Twitter Kit's Tweet model (com.twitter.sdk.android, discontinued): the fields the app reads.
package tk;

public class Tweet {
    public long id;
    public User user;
    public Tweet quotedStatus;
    /** The tweet's card, if it has one. */
    public Object card;
    public TweetEntities entities;
}
