package forms;

import android.content.res.Resources;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import fields.FormField;
import services.AppServices;

/** Reads form fields and the field configuration. */
public final class FormHelper {
    private FormHelper() {
    }

    /** The trimmed text of the field with this id in form; null when there is no such field. */
    public static String getText(View form, int id) {
        View view = form.findViewById(id);
        // The labeled layout wraps a text view; the text is read from that inner view.
        if (view instanceof LabeledEditTextLayout) {
            view = ((LabeledEditTextLayout) view).getTextView();
        }
        // No view, or a view that holds no text, gives null.
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
    }

    /** Takes the values of the fields with these ids from form. */
    public static void readFields(SparseArray<FormField> fields, View form, int... ids) {
        for (int id : ids) {
            // Each id needs a field put in by loadConfig. Otherwise get returns null and this call
            // throws.
            fields.get(id).readFrom(form);
        }
    }

    /** Adds a field for each line "view_id_name=tag" of the raw resource. */
    public static void loadConfig(SparseArray<FormField> fields, int rawRes) {
        Resources res = AppServices.getInstance().context.getResources();
        Properties config = new Properties();
        try (InputStream in = res.openRawResource(rawRes)) {
            config.load(in);
        } catch (IOException e) {
            // A missing or unreadable resource fails at once with an unchecked exception.
            throw new IllegalStateException(e);
        }
        String pkg = AppServices.getInstance().context.getPackageName();
        for (String name : config.stringPropertyNames()) {
            // A name that matches no view id resolves to 0.
            int id = res.getIdentifier(name, "id", pkg);
            fields.put(id, new FormField(id, config.getProperty(name)));
        }
    }
}
