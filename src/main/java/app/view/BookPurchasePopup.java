/*
 * Popup for the book reader purchase message. It inflates book_purchase_popup, sizes itself from
 * dimension resources capped to the window, takes focus, and wires the ok button to an
 * OkClickListener that is given this popup. All of this is set up in the constructor, so a caller
 * only has to show the popup.
 */
package app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pressreader.lethbridgeherald.R;

import ma.DeviceUtils;

import xg.OkClickListener;

/**
 * Displays popup window on the book reader interface for a book purchase.
 */
public final class BookPurchasePopup extends PopupWindow {
	/**
	 * Constructs instance
	 *
	 * @param context to be used
	 */
	public BookPurchasePopup(Context context) {
		super(context);
		// Inflated with no parent, so the layout attributes of the root view are not applied; the
		// size comes from setWidth and setHeight below.
		setContentView(LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null));

		Point windowSize = DeviceUtils.getWindowSize(context);
		int mWidth = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width);
		// Each side is the smaller of the dimension and the window; for example, a 600 px width on
		// a 480 px wide window gives 480.
		setWidth(mWidth > windowSize.x ? windowSize.x : mWidth);

		int mHeight = context.getResources().getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height);
		setHeight(mHeight > windowSize.y ? windowSize.y : mHeight);

		setFocusable(true);
		// The transparent drawable gives the popup a background without any visible fill around
		// the layout.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		View contentView = getContentView();

		contentView.findViewById(R.id.ok_button)
				.setOnClickListener(new OkClickListener(this));
	}
}
