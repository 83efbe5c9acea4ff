package catalog;

/** Turns the back end's replies into the catalogue's entries for a {@link repository.Repository}. */
public interface Parser {
}
