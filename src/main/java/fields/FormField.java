package fields;

import android.view.View;

import forms.FormHelper;

/** A form field: its view id, the name (XML tag) its value is sent under, and its value. */
public class FormField {
    public final int id;
    public final String name;
    /**
     * Null until readFrom runs. After that it is the trimmed text, or null when the form has no
     * such view.
     */
    public String value;

    public FormField(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Takes the value from this field's view in form. */
    public void readFrom(View form) {
        value = FormHelper.getText(form, id);
    }
}
