/*
 * Builds one horizontal row in code: a label that takes the free width and a delete button at its
 * end. bind fills the label with the display names of the pair's two language codes and makes the
 * button hand that same pair to the given callback.
 */
package com.evsanor.pressreader.android.settings;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import translation.LanguagePair;

/** A row of the auto-translation page: "from → to" and a button that asks to remove the pair. */
public class AutoTranslationPairSettingsView extends LinearLayout {
    public final TextView label;
    public final ImageButton removeButton;

    public AutoTranslationPairSettingsView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        // Zero width with weight 1 lets the label take all the space the button leaves.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        removeButton = new ImageButton(context);
        removeButton.setImageResource(android.R.drawable.ic_menu_delete);
        addView(removeButton);
    }

    public void bind(LanguagePair pair, Function1<LanguagePair, Unit> onRemove) {
        // Names follow the device's default locale, so codes fr and en show as French → English on
        // an English device.
        label.setText(new Locale(pair.fromLanguage).getDisplayName() + " → " + new Locale(pair.toLanguage).getDisplayName());
        // Each bind replaces the previous listener, so a reused row removes only the pair it was
        // last bound to.
        removeButton.setOnClickListener(v -> onRemove.invoke(pair));
    }
}
