/*
 * Reads the theme's colorPrimary and colorTintPrimary once, then paints a container with the
 * primary color and tints a toolbar's title, subtitle, overflow and action items with the tint
 * color. The constructor can apply the colors at once and keeps the non-null views from the given
 * list as children. applyColors tints either the container itself or its first Toolbar child
 * through tintToolbar, which defers the tinting of action item drawables to posted
 * ColorFilterRunnable tasks. animateTranslation slides a view vertically and keeps the animating
 * flag set while the slide runs.
 */
package app.view;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.R;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import java.util.Iterator;
import java.util.List;

import wi.BaseToolbarColorizer;

/**
 * Applies theme colors to a toolbar container and animates its views.
 */
public abstract class ToolbarColorizer {
	/**
	 * True from the start to the end of a slide started by animateTranslation.
	 */
	public boolean animating;
	public ViewGroup container;
	public int primaryColor, tintColor;
	public View[] children;

	public ToolbarColorizer(ViewGroup container, List<View> items, boolean applyColorNow) {
		this.container = container;

		TypedValue colorPrimaryTypedValue = new TypedValue();
		container.getContext().getTheme().resolveAttribute(
				R.attr.colorPrimary,
				colorPrimaryTypedValue, true);
		// Passing true follows attribute references to the final value, so data holds the resolved
		// color as an int.
		primaryColor = colorPrimaryTypedValue.data;

		TypedValue colorTintPrimaryTypedValue = new TypedValue();
		container.getContext().getTheme().resolveAttribute(
				com.pressreader.lethbridgeherald.R.attr.colorTintPrimary,
				colorTintPrimaryTypedValue, true);
		tintColor = colorTintPrimaryTypedValue.data;

		if (applyColorNow) {
			applyColors(true);
		}

		// Nulls are removed from the caller's own list, so that list must support removal; for
		// example, [a, null, b] leaves children as [a, b].
		Iterator<View> iterator = items.iterator();
		while (iterator.hasNext()) {
			View view = iterator.next();
			if (view == null) {
				iterator.remove();
			}
		}

		children = items.toArray(new View[items.size()]);
	}

	public abstract void onColorsChanged(int primaryColor, int tintColor);

	public void applyColors(boolean now) {
		// With false nothing happens, so only callers that pass true repaint.
		if (!now) {
			return;
		}

		container.setBackgroundColor(primaryColor);
		int color = tintColor;
		// When the container is not a Toolbar, only a Toolbar that is a direct child is tinted,
		// and only the first one found; if there is none, only the background changes.
		if (!(container instanceof Toolbar)) {
			// Tint the first toolbar found among the container's children
			for (int i = 0; i < container.getChildCount(); i++) {
				View child = container.getChildAt(i);
				if (child instanceof Toolbar) {
					Toolbar toolbar = (Toolbar) child;
					toolbar.setTitleTextColor(color);
					toolbar.setSubtitleTextColor(color);
					tintToolbar(toolbar, color);
					break;
				}
			}
		} else {
			Toolbar toolbar = (Toolbar) container;
			toolbar.setTitleTextColor(color);
			toolbar.setSubtitleTextColor(color);
			tintToolbar((Toolbar) container, color);
		}

		// Tell the article view whether the toolbar ends up with the default tint
		BaseToolbarColorizer colorizer = (BaseToolbarColorizer) this;
		boolean tinted = colorizer.alwaysTinted || color == colorizer.defaultTintColor;
		((ArticleDetailsView.ArticleToolbarColorizer) this).articleView.setToolbarTinted(tinted);
	}

	public final void animateTranslation(View v, int distance) {
		// Moves the view to the absolute translationY distance over 250 ms, speeding up as it
		// goes. Calling this again on the same view replaces the previous listener on its
		// animator.
		v.animate().translationY(distance).setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	public final void tintToolbar(Toolbar toolbar, int color) {
		for (int i = 0; i < toolbar.getChildCount(); ++i) {
			View v1 = toolbar.getChildAt(i);
			// SRC_ATOP draws the color only over the drawable's non-transparent pixels, so icons
			// keep their shape and take the tint.
			PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);

			//Overflow
			if (v1 instanceof ImageButton) {
				((ImageButton) v1).setColorFilter(filter);
			}

			if (v1 instanceof ActionMenuView) {
				for (int j = 0; j < ((ActionMenuView) v1).getChildCount(); j++) {

					//Action item
					final View v2 = ((ActionMenuView) v1).getChildAt(j);

					if (v2 instanceof ActionMenuItemView) {
						//Action item with image
						ActionMenuItemView actionMenuItem = (ActionMenuItemView) v2;

						// Each non-null compound drawable gets its own posted runnable, which runs
						// later on the UI thread after the current work.
						int drawablesCount = actionMenuItem.getCompoundDrawables().length;
						for (int k = 0; k < drawablesCount; ++k) {
							if (actionMenuItem.getCompoundDrawables()[k] != null) {
									final int index = k;
								v2.post(new ColorFilterRunnable(v2, index, filter));
                            }
						}
					} else if (v2 instanceof ImageView) {
						//Action item without image
						((ImageView) v2).setColorFilter(filter);
					}
				}

			}

		}
	}
}
