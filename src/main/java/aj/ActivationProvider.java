package aj;

/** One way a service's subscription can be bought and activated (e.g. by credit card), as the service lists them. */
public class ActivationProvider {
    /**
     * This is the service's own number for the provider.
     */
    public final int id;
    public final String name;

    public ActivationProvider(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
