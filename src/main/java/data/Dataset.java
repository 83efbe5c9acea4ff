package data;

/** Items shown in a grid: says which of them take a whole row. */
public interface Dataset {
    /**
     * True when the item at position spans every column of the grid.
     */
    boolean isFullRow(int position);
}
