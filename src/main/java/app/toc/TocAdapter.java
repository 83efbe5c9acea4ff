/*
 * Shows a table of contents as a list of sections, one toc_item row each, with a title, a page
 * range and a selected state. The list starts empty and is replaced through the public sections
 * field. Both getItemCount and onBindViewHolder read that field, so RecyclerView has to be told
 * whenever it changes. Tapping a row hands its section to the OnSectionClickListener through a
 * TocItemClickListener that is created at bind time.
 */
package app.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pressreader.lethbridgeherald.R;

import java.util.List;

import og.TocItemClickListener;

import java.util.Collections;

import xc.TocSection;

public final class TocAdapter extends RecyclerView.Adapter<TocViewHolder> {
	public interface OnSectionClickListener {
		void onSectionClick(@NonNull TocSection section);
	}

	public final OnSectionClickListener listener;
	public List<TocSection> sections;

	public TocAdapter(@NonNull OnSectionClickListener listener) {
		this.listener = listener;
		// Starting with an empty list makes getItemCount return 0 before any sections are set,
		// instead of failing on null.
		sections = Collections.emptyList();
	}

	@Override
	public int getItemCount() {
		return sections.size();
	}

	@Override
	public void onBindViewHolder(@NonNull TocViewHolder holder, int position) {
		TocSection section = sections.get(position);
		String title = section.startPage.title;
		// A null or empty title switches the row to label mode: the start page label is put into
		// the toc_page_number format for the title view, and the pages view is cleared.
		if (title == null || title.length() == 0) {
			// No title: show the page label instead
			TextView titleView = holder.titleView;
			if (titleView != null) {
				Context context = titleView.getContext();
				if (context != null) {
					String format = context.getString(R.string.toc_page_number);
					if (format != null) {
						holder.titleView.setText(String.format(format, section.startPage.label));
					}
				}
			}
			TextView pagesView = holder.pagesView;
			if (pagesView != null) {
				// Cleared because holders are reused, and a row bound earlier with a page range
				// would otherwise keep it.
				pagesView.setText("");
			}
		} else {
			TextView titleView = holder.titleView;
			if (titleView != null) {
				titleView.setText(section.startPage.title);
			}
			TextView pagesView = holder.pagesView;
			if (pagesView != null) {
				int startNumber = section.startPage.number;
				String pages;
				// A section on a single page shows one number, so pages 5 to 5 give "5", while
				// pages 3 to 7 give "3 - 7".
				if (startNumber == section.endPage.number) {
					pages = String.valueOf(startNumber);
				} else {
					pages = section.startPage.number + " - " + section.endPage.number;
				}
				pagesView.setText(pages);
			}
		}
		// Set again on every bind so that a recycled row reports the section it now shows, not an
		// earlier one.
		holder.itemView.setOnClickListener(new TocItemClickListener(listener, section));
		TextView titleView = holder.titleView;
		if (titleView != null) {
			// The selected state is set on both views at each bind, so a reused row drops an old
			// highlight.
			titleView.setSelected(section.selected);
		}
		TextView pagesView = holder.pagesView;
		if (pagesView != null) {
			pagesView.setSelected(section.selected);
		}
	}

	@NonNull
	@Override
	public TocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.toc_item, parent, false);
		return new TocViewHolder(view);
	}
}
