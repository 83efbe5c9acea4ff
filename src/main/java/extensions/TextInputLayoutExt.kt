package extensions

import com.google.android.material.textfield.TextInputLayout

/** The field's text without surrounding blanks; null when it holds no edit text. */
fun TextInputLayout.inputText(): String? = editText?.text?.toString()?.trim()
