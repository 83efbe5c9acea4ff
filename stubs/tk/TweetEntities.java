// Stand-in for Twitter Kit's TweetEntities model (discontinued SDK): the field the app reads.
package tk;

import java.util.List;

public class TweetEntities {
    public List<MediaEntity> media;
}
