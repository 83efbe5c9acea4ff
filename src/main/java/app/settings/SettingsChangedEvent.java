package app.settings;

/** Published when settings change; {@code type} 2 = the app state was reset. */
public class SettingsChangedEvent {
    /**
     * Subscribers compare this number; 2 marks a reset of the app state.
     */
    public final int type;

    public SettingsChangedEvent(int type) {
        this.type = type;
    }
}
