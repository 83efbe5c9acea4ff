package app.core;

import java.util.Date;

/** The account's plan as its service reports it. */
public class SubscriptionDetails {
    public String name;
    /** How the plan is paid (e.g. a masked card), null when no payment method is on file. */
    public String paymentMethod;
    public Date expirationDate;
    /**
     * These are separate flags; both can be set, or both clear.
     */
    public boolean unlimited;
    public boolean creditsBased;
    public int remainingCredits;
}
