package repository;

import app.core.ResourceHelper;
import catalog.Parser;
import config.ContentTypes;
import database.Database;

/** The catalogue's data: parsed from the back end into the local database. */
public class Repository {
    public final Database database;
    public final Parser parser;
    public final ContentTypes config;
    public final ResourceHelper resources;

    /**
     * Keeps its parts as given; nothing is read or parsed when it is built.
     */
    public Repository(Database database, Parser parser, ContentTypes config, ResourceHelper resources) {
        this.database = database;
        this.parser = parser;
        this.config = config;
        this.resources = resources;
    }
}
