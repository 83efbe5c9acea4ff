package events;

/** Published on the event bus when the signed-in account changes. */
public class AccountEvent {
}
