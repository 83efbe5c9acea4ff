package database;

/** The local store a {@link repository.Repository} reads and writes. */
public interface Database {
}
