/*
 * Checks the two text fields of a comment form before it is sent and gives their values. The
 * fields are set only once the view is bound, so validate and the getters must not run before
 * that. Callers should use the getters' values only after validate returns true.
 */
package com.torlelio.customermobile.model.bean;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.ViewById;

/**
 * Checks the patient and visit fields of a comment form and hands their values to the submit.
 */
@EBean
public class CommentValidator {

    @RootContext
    Context context;

    @ViewById
    EditText etPatientInfo;

    @ViewById
    EditText etVisitInfo;

    /**
     * Shows a toast for the first empty field and returns false.
     */
    public boolean validate() {
        // The patient field is checked first, so when both fields are empty only its message
        // shows.
        if (getPrimaryValue().length() == 0) {
            Toast.makeText(context, "请输入就诊人信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (getSecondaryValue().length() == 0) {
            Toast.makeText(context, "请输入就诊信息", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public String getPrimaryValue() {
        // The value is trimmed, so input made only of whitespace counts as empty in validate.
        return etPatientInfo.getText().toString().trim();
    }

    public String getSecondaryValue() {
        return etVisitInfo.getText().toString().trim();
    }
}
