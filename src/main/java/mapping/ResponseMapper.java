package mapping;

/** Turns the content of a reply into the object its caller wants. */
public interface ResponseMapper {
    /**
     * Untyped both ways: the result's type is up to each implementation.
     */
    Object map(Object content);
}
