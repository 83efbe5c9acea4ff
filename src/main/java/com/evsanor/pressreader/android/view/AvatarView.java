/*
 * Shows an account avatar through two child views looked up by id, so its layout must supply
 * avatar_image and avatar_initial. Non-empty notes are loaded as a picture with Glide, with the
 * placeholder drawable shown meanwhile; otherwise the placeholder shows with the title's first
 * letter, upper-cased, on top.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pressreader.lethbridgeherald.R;

/** The account's picture (its address in the notes) or, without one, the initial of its title over the placeholder. */
public class AvatarView extends FrameLayout {
    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String title, String notes) {
        ImageView image = findViewById(R.id.avatar_image);
        TextView initial = findViewById(R.id.avatar_initial);
        boolean hasPicture = !TextUtils.isEmpty(notes);
        // The initial is blank when a picture is loading or the title is null or empty; a title
        // "news" gives "N".
        initial.setText(hasPicture || TextUtils.isEmpty(title) ? "" : title.substring(0, 1).toUpperCase());
        if (hasPicture) {
            // Glide is tied to the image view, so the load follows that view's lifecycle.
            Glide.with(image).load(notes).placeholder(R.drawable.user_photo).into(image);
        } else {
            image.setImageResource(R.drawable.user_photo);
        }
    }

    /**
     * Returns to the bare placeholder and clears any initial.
     */
    public void setPlaceholderVisible() {
        ((TextView) findViewById(R.id.avatar_initial)).setText("");
        ((ImageView) findViewById(R.id.avatar_image)).setImageResource(R.drawable.user_photo);
    }
}
