package document;

import java.util.List;

/** One page of an issue: its number, name, size, section and the articles on it. */
public class Page {
    /**
     * Gson fills these, so any missing from the JSON stay null or 0.
     */
    public int number;
    public String name;
    public PageSize size;
    public String section;
    public List<Article> articles;
}
