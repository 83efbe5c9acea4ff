package session;

/** What the back end says of a service: its name and whether reading needs a signed-in account. */
public class ServiceInfo {
    public String serviceName;
    /**
     * False until a listener sets it.
     */
    public boolean authorizedRequire;
}
