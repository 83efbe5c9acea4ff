package data;

/** Items of a list, some of which take a whole row of a grid. */
public interface Dataset {
    int getItemCount();

    boolean isFullSpan(int position);
}
