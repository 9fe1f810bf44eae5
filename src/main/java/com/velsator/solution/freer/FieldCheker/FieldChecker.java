/*
 * Checks whether an EditText's whole current text matches Android's email address pattern.
 */
package com.velsator.solution.freer.FieldCheker;

import android.util.Patterns;
import android.widget.EditText;

public class FieldChecker {

    public boolean isValidEmail(EditText editText) {
        return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString()).matches();
    }
}
