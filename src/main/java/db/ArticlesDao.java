package db;

/** The articles saved in collections (table articles). */
public class ArticlesDao {
    /**
     * The helper that opens library.db; this DAO never closes it.
     */
    public final DbHelper dbHelper;

    public ArticlesDao(DbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
