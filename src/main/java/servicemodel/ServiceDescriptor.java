package servicemodel;

/** The endpoint summary of a service that network requests are made against. */
public class ServiceDescriptor {
    public final String name;
    public final String shortName;
    public final String description;
    public final String url;
    public final boolean active;

    public ServiceDescriptor(String name, String shortName, String description, String url, Boolean active) {
        this.name = name;
        this.shortName = shortName;
        this.description = description;
        this.url = url;
        // A null active counts as inactive, so unboxing never throws.
        this.active = active != null && active;
    }
}
