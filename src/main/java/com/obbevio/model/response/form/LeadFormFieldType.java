/*
 * Turns a lead field definition into an Android input widget, then reads, validates and flags it.
 * buildFromType picks a subclass from the datatype. Each subclass inflates its layout in
 * inflateView and keeps a reference to its widget, which getInsertedValue, isValid and the error
 * methods then use, so inflateView must come first. A failed check only counts as an error for
 * required fields, and optional fields get a marker appended to their label.
 */
package com.obbevio.model.response.form;

import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obbevio.R;

import java.util.LinkedList;

public abstract class LeadFormFieldType {
    /**
     * Both are read from the field definition once, at construction.
     */
    private final boolean isRequired;
    private final String label;

    public LeadFormFieldType(FormResponseDataTemplatefieldsLeadfield field) {

        this.isRequired = field.isRequired();
        this.label = field.getLabel();
    }

    public abstract View inflateView(LayoutInflater inflater, ViewGroup root);

    public abstract String getInsertedValue();

    public abstract boolean isValid();

    public abstract void showValidationError();

    public abstract void hideError();

    /**
     * Optional fields never report an error even when invalid. For example, an empty optional
     * string field gives false && true = false, while an empty required one gives true.
     */
    public boolean hasError() {
        return isRequired() && !isValid();
    }

    /**
     * Appended to the hint or label, so an optional field labelled Name shows Name (Opcional);
     * required fields get nothing added.
     */
    public String requiredExtra() {
        return !isRequired() ? " (Opcional)" : "";
    }

    protected String getLabel() {
        return label;
    }

    protected boolean isRequired() {
        return isRequired;
    }

    /**
     * Dispatches on the definition's own datatype string.
     */
    public static LeadFormFieldType buildFromType(FormResponseDataTemplatefieldsLeadfield formResponseDataTemplatefieldsLeadfield) {
        return buildFromBasicType(formResponseDataTemplatefieldsLeadfield, formResponseDataTemplatefieldsLeadfield.getDataType());
    }

    @NonNull
    protected static LeadFormFieldType buildFromBasicType(FormResponseDataTemplatefieldsLeadfield field, String type) {
        LeadFormFieldType fieldType;

        // Matching ignores case, so BOOL maps to BooleanField. A null datatype makes toLowerCase
        // throw. Any unlisted type, such as date, falls back to StringField.
        switch (type.toLowerCase()) {

            case "number":
                fieldType = new NumberField(field);
                break;
            case "string":
                fieldType = new StringField(field);
                break;
            case "list":
                fieldType = new ListField(field);
                break;
            case "boolean":
            case "bool":
                fieldType = new BooleanField(field);
                break;
            case "email":
            case "mail":
                fieldType = new EmailField(field);
                break;
            case "phone":
                fieldType = new PhoneField(field);
                break;
            default:
                fieldType = new StringField(field);
                break;
        }
        return fieldType;
    }

    /**
     * Text input that uses the number layout; the EditText reference is set only by inflateView.
     */
    private static class NumberField extends LeadFormFieldType {

        private EditText et;

        public NumberField(FormResponseDataTemplatefieldsLeadfield field) {
            super(field);

        }

        @Override
        public View inflateView(LayoutInflater inflater, ViewGroup root) {
            final View view = inflater.inflate(R.layout.layout_form_field_number, root, false);

            et = (EditText) view.findViewById(R.id.etField);
            final TextInputLayout tiLyt = (TextInputLayout) view.findViewById(R.id.tiLyt);
            // The hint carries the label plus the optional marker and is shown by the
            // TextInputLayout, not the EditText.
            tiLyt.setHint(getLabel() + requiredExtra());

            return view;
        }

        @Override
        public String getInsertedValue() {
            return et.getText().toString();
        }

        @Override
        public boolean isValid() {
            // Accepts only input of two or more characters, so a single digit such as 7 is
            // rejected.
            return getInsertedValue().length() > 1;
        }

        @Override
        public void showValidationError() {
            // The error is shown on the EditText itself; hideError clears it by passing null.
            this.et.setError("El valor ingresado no es valido");
        }

        @Override
        public void hideError() {
            this.et.setError(null);
        }

    }

    /**
     * Free text input, also used for unknown datatypes; EmailField reuses its layout and widget
     * handling.
     */
    public static class StringField extends LeadFormFieldType {
        private EditText et;

        public StringField(FormResponseDataTemplatefieldsLeadfield field) {
            super(field);
        }

        public View inflateView(LayoutInflater inflater, ViewGroup root) {
            final View view = inflater.inflate(R.layout.layout_form_field_string, root, false);

            this.et = (EditText) view.findViewById(R.id.etField);

            final TextInputLayout tiLyt = (TextInputLayout) view.findViewById(R.id.tiLyt);
            tiLyt.setHint(getLabel() + requiredExtra());

            return view;
        }

        public String getInsertedValue() {
            return this.et.getText().toString();
        }

        public boolean isValid() {
            // Same rule as NumberField: a one-character entry such as A fails.
            return getInsertedValue().length() > 1;
        }

        public void showValidationError() {
            this.et.setError("El valor ingresado no es valido");
        }

        public void hideError() {
            this.et.setError(null);
        }

    }

    /**
     * Inherits the string layout and error text and only changes the validity rule.
     */
    private static class EmailField extends LeadFormFieldType.StringField {

        public EmailField(FormResponseDataTemplatefieldsLeadfield field) {

            super(field);
        }

        @Override
        public boolean isValid() {
            // The whole text must match the platform email pattern, so text without an @, or with
            // extra characters after a valid address, fails.
            return Patterns.EMAIL_ADDRESS.matcher(getInsertedValue()).matches();
        }

    }
    /**
     * Number layout and widget with a longer length rule.
     */
    private static class PhoneField extends LeadFormFieldType.NumberField {

        public PhoneField(FormResponseDataTemplatefieldsLeadfield field) {
            super(field);
        }

        @Override
        public boolean isValid() {
            // Needs eight or more characters: 1234567 fails and 12345678 passes.
            return getInsertedValue().length()>7;
        }
    }

    /**
     * Spinner input whose keys and labels lists stay index-aligned, so the selected position picks
     * both the shown label and the submitted key.
     */
    private static class ListField extends LeadFormFieldType {

        private final LinkedList<String> labels = new LinkedList<>();
        private final LinkedList<String> keys = new LinkedList<>();

        private Spinner spinner;

        public ListField(FormResponseDataTemplatefieldsLeadfield field) {
            super(field);
            // First entry is the empty placeholder, selecting it means no value
            keys.add(null);
            labels.add("Elegí una opción");

            // Options are appended after the placeholder, so option i sits at index i + 1 in both
            // lists.
            for (LeadFormField.FieldOption opt : field.getOptions()) {
                keys.add(opt.getKey());
                labels.add(opt.getValue());
            }

        }

        private TextView textField;

        @Override
        public View inflateView(LayoutInflater inflater, ViewGroup root) {
            final View view = inflater.inflate(R.layout.layout_form_field_list, root, false);
            textField = (TextView) view.findViewById(R.id.textField);
            textField.setText(getLabel() + requiredExtra());
            this.spinner = (Spinner) view.findViewById(R.id.spinnerField);

            // The adapter shows labels in the order the constructor built them, so the spinner
            // position indexes keys directly.
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, labels);
            spinner.setAdapter(adapter);

            return view;
        }

        @Override
        public String getInsertedValue() {
            // Position 0 is the placeholder and yields null, so a spinner left on it returns no
            // value.
            return keys.get(spinner.getSelectedItemPosition());
        }

        @Override
        public boolean isValid() {
            // Valid only once a real option is chosen.
            return getInsertedValue() !=null;
        }

        @Override
        public void showValidationError() {
            // The error goes on the label TextView because a Spinner has no setError of its own.
            this.textField.setError("Elegí un elemento de la lista");
        }

        @Override
        public void hideError() {
            this.textField.setError(null);
        }


    }

    /**
     * Checkbox input that is always valid, so hasError is false for it and its error methods do
     * nothing.
     */
    private static class BooleanField extends LeadFormFieldType {

        private CheckBox checkbox;

        public BooleanField(FormResponseDataTemplatefieldsLeadfield field) {

            super(field);
        }

        @Override
        public View inflateView(LayoutInflater inflater, ViewGroup root) {
            final View view = inflater.inflate(R.layout.layout_form_field_boolean, root, false);

            this.checkbox = (CheckBox) view.findViewById(R.id.chkField);
            final TextView textField = (TextView) view.findViewById(R.id.textField);
            textField.setText(getLabel() + requiredExtra());
            // Tapping the label also toggles the box, so the label acts as a second tap target.
            textField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.toggle();
                }
            });
            return view;
        }

        @Override
        public String getInsertedValue() {
            // Submitted as the string true or false.
            return String.valueOf(checkbox.isChecked());
        }

        @Override
        public boolean isValid() {
            return true;
        }

        @Override
        public void showValidationError() {

        }

        @Override
        public void hideError() {

        }
    }
}
