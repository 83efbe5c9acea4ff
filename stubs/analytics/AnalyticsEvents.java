// Stand-in: the analytics back end's event vocabulary (sources and consent states), used with
// the Analytics stand-in in this folder.
package analytics;

public final class AnalyticsEvents {
    private AnalyticsEvents() {
    }

    public enum Source { SETTINGS }

    public enum Consent { ALLOWED, DENIED }
}
