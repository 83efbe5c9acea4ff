package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/** A dialog box listing a screen's options; a chosen option's handler closes it. */
public class OptionsDialog extends AppCompatDialog {
    public OptionsDialog(Context context) {
        super(context);
    }
}
