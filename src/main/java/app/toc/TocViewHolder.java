/*
 * Holds the title and pages views of one toc_item row, which are looked up once when the row is
 * created.
 */
package app.toc;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pressreader.lethbridgeherald.R;

public final class TocViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView pagesView;

    public TocViewHolder(@NonNull View itemView) {
        super(itemView);
        // findViewById gives null when the layout has no such id, which is why the adapter checks
        // both views before using them.
        titleView = itemView.findViewById(R.id.title);
        pagesView = itemView.findViewById(com.pressreader.lethbridgeherald.R.id.pages);
    }
}
