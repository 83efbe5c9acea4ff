// Stand-in for Twitter Kit's MediaEntity model (discontinued SDK); the app only counts them.
package tk;

/**
 * Empty here, unlike Twitter Kit's MediaEntity, which carries fields such as id and type.
 */
public class MediaEntity {
}
