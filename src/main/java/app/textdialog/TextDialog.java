/*
 * A dialog for entering a line of caption text, choosing one of fifteen named fonts from a
 * spinner, and asking for a color, with the result reported through a TextDialogListener. Both
 * constructors inflate the same layout and wire the buttons, the spinner and the color swatch to
 * this class. The first constructor restores a given text, color and font and pre-selects that
 * font through selectFont. The second starts from a fixed blue and keeps the text to two lines.
 * The fields fontName, color and tag are shared state: the spinner listener rewrites fontName, and
 * onClick reads these fields when it calls back the listener.
 */
package app.textdialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.font.FontProvider;
import listener.TextDialogListener;
import dwi.dreamphotolab.weddingphotoframe.R;

/**
 * Handles clicks on the done button, the cancel button and the color swatch itself, telling them
 * apart by view identity in onClick.
 */
public class TextDialog extends Dialog
        implements
        android.view.View.OnClickListener {

    /**
     * Assigned only by the text-and-listener constructor.
     */
    public Context context;
    public Button doneButton, cancelButton;
    EditText textField;
    TextDialogListener listener;
    TextView colorView;
    /**
     * Reported unchanged to onTextAdded; nothing in this dialog changes it after construction.
     */
    int color;
    String text;
    /**
     * Forwarded as-is to onTextAdded; this class never writes to it.
     */
    String tag;
    Spinner fontSpinner;
    /**
     * Index 0 is a prompt entry and never becomes a font name; indexes 1 to 8 use loadFont1 to
     * loadFont8, while indexes 9 to 15 use loadFont10 to loadFont16, so "Piny" at index 9 uses
     * loadFont10.
     */
    String[] fontNames = {"Select font","Circle Of Love", "Evelyns Heart", "Filxgirl", "Hearts Normal", "Heather", "Jean Sun Ho Bold", "Kiss Me Quick", "Love Letters", "Piny", "Queen Leela", "Romentic", "Times", "Valentine", "Vanessas Valentine", "Word Soft Love", };
    String[] effectNames =  {"NONE","CHEETAH","GREENCUP","CONGRUENTOUTLINE","NEWYEAR","TREEBARK","OLDMAP","CONGRUENTPENTAGON","FLOWER1","FLOWER2","PATTERN1","PATTERN2","PATTERN3","PATTERN4","PATTERN5","PATTERN6"};
    /**
     * Matches no entry of fontNames, so while it stays the value no typeface is applied and the
     * field keeps its layout typeface.
     */
    String fontName = "NexaLight";

    // opens the dialog with a given text, color and font
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public TextDialog(Context context, TextDialogListener listener, int color, String text, String fontName) {
        super(context, R.style.Theme_Dialog_Two);
        this.listener = listener;
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the layout call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        // A transparent window background lets only the layout's own shapes show around the dialog
        // content.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.text_dialog);

        this.color = color;
        this.text = text;
        this.fontName = fontName;
        // findViewById only finds views after setContentView has run, so every lookup comes after
        // the layout call.
        textField = findViewById(R.id.text_edittext);

        doneButton = findViewById(R.id.done_txt);
        doneButton.setOnClickListener(this);

        cancelButton = findViewById(R.id.cancel_txt);
        cancelButton.setOnClickListener(this);
        fontSpinner = findViewById(R.id.font);
        // Each spinner row is drawn by FontAdapter in the typeface it names.
        FontAdapter spinnerArrayAdapter = new FontAdapter(context, R.layout.dropdown_item, fontNames, "Sample Text");
        fontSpinner.setAdapter(spinnerArrayAdapter);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                // Choosing the prompt at index 0 leaves fontName as it was, so the font passed in
                // or picked earlier stays active.
                if (!fontNames[pos].equalsIgnoreCase("Select font")) {
                    TextDialog.this.fontName = fontNames[pos];
                }


                // The checks are independent ifs, and because the names differ even ignoring case,
                // at most one matches; a fontName that matches none, such as "NexaLight", leaves
                // the typeface unchanged.
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[1])) {
                    textField.setTypeface(FontProvider.loadFont1(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[2])) {
                    textField.setTypeface(FontProvider.loadFont2(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[3])) {
                    textField.setTypeface(FontProvider.loadFont3(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[4])) {
                    textField.setTypeface(FontProvider.loadFont4(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[5])) {
                    textField.setTypeface(FontProvider.loadFont5(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[6])) {
                    textField.setTypeface(FontProvider.loadFont6(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[7])) {
                    textField.setTypeface(FontProvider.loadFont7(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[8])) {
                    textField.setTypeface(FontProvider.loadFont8(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[9])) {
                    textField.setTypeface(FontProvider.loadFont10(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[10])) {
                    textField.setTypeface(FontProvider.loadFont11(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[11])) {
                    textField.setTypeface(FontProvider.loadFont12(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[12])) {
                    textField.setTypeface(FontProvider.loadFont13(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[13])) {
                    textField.setTypeface(FontProvider.loadFont14(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[14])) {
                    textField.setTypeface(FontProvider.loadFont15(getContext()));

                }
                if (TextDialog.this.fontName.equalsIgnoreCase(fontNames[15])) {
                    textField.setTypeface(FontProvider.loadFont16(getContext()));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        colorView = findViewById(R.id.color);

        colorView.setOnClickListener(this);
        // The swatch is tinted through the paint for a ShapeDrawable or through setColor for a
        // GradientDrawable; any other drawable type is left as it is.
        Drawable background = colorView.getBackground();
        if(background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(color);
        } else if(background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(color);
        }
        // View.setBackground exists only from API 16, which is why the constructor carries the
        // JELLY_BEAN target annotation.
        colorView.setBackground(background);
        textField.setText(text);
        textField.setTextColor(color);
        // Runs after setText so the restored text shows in the restored font, and it also moves
        // the spinner to the matching entry.
        selectFont(fontName);

    }
    // opens the dialog with a given text and the default color
    public TextDialog(Context context,String text,TextDialogListener listener) {
        // Builds the same layout as the other constructor, but without a caller-supplied color or
        // font.
        super(context, R.style.Theme_Dialog_Two);
        this.context = context;
        this.listener = listener;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.text_dialog);
        doneButton = findViewById(R.id.done_txt);
        doneButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel_txt);
        cancelButton.setOnClickListener(this);

        fontSpinner = findViewById(R.id.font);
        textField = findViewById(R.id.text_edittext);
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        textField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // keep the text to at most two lines
                if (null != textField.getLayout() && textField.getLayout().getLineCount() > 2) {
                    // Removes the last character whenever the layout shows more than two lines.
                    // The check is skipped while getLayout is still null, before the field is
                    // first laid out. Each change removes one character from the end and not at
                    // the cursor, and the deletion itself fires this callback again.
                    textField.getText().delete(textField.getText().length() - 1, textField.getText().length());
                }
            }
        });

        FontAdapter spinnerArrayAdapter = new FontAdapter(context, R.layout.dropdown_item, fontNames, "Sample Text");

        fontSpinner.setAdapter(spinnerArrayAdapter);

        fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {

                if (!fontNames[pos].equalsIgnoreCase("Select font")) {
                    // Writes the outer fontName field, the same one onClick later reports.
                    fontName = fontNames[pos];
                }


                // Same name-to-loader mapping as in the other constructor, for example index 12
                // "Times" loads loadFont13.
                if (fontName.equalsIgnoreCase(fontNames[1])) {
                    textField.setTypeface(FontProvider.loadFont1(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[2])) {
                    textField.setTypeface(FontProvider.loadFont2(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[3])) {
                    textField.setTypeface(FontProvider.loadFont3(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[4])) {
                    textField.setTypeface(FontProvider.loadFont4(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[5])) {
                    textField.setTypeface(FontProvider.loadFont5(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[6])) {
                    textField.setTypeface(FontProvider.loadFont6(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[7])) {
                    textField.setTypeface(FontProvider.loadFont7(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[8])) {
                    textField.setTypeface(FontProvider.loadFont8(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[9])) {
                    textField.setTypeface(FontProvider.loadFont10(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[10])) {
                    textField.setTypeface(FontProvider.loadFont11(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[11])) {
                    textField.setTypeface(FontProvider.loadFont12(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[12])) {
                    textField.setTypeface(FontProvider.loadFont13(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[13])) {
                    textField.setTypeface(FontProvider.loadFont14(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[14])) {
                    textField.setTypeface(FontProvider.loadFont15(getContext()));

                }
                if (fontName.equalsIgnoreCase(fontNames[15])) {
                    textField.setTypeface(FontProvider.loadFont16(getContext()));

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        colorView = findViewById(R.id.color);
        colorView.setOnClickListener(this);

        // Gives the color field a fixed default; only the swatch is tinted with it here, not the
        // text.
        color = Color.rgb(68, 136, 204);

        Drawable background = colorView.getBackground();
        if(background instanceof ShapeDrawable) {
            ((ShapeDrawable)background).getPaint().setColor(color);
        } else if(background instanceof GradientDrawable) {
            ((GradientDrawable)background).setColor(color);
        }


        // No selectFont call follows, so fontName stays "NexaLight" until the user picks from the
        // spinner.
        textField.setText(text);

    }

    /**
     * True only when the text has something left after trimming, so a field holding only spaces
     * counts as empty.
     */
    private boolean hasText() {
        return (textField.getText().toString() != null && textField.getText().toString().trim().length() > 0);
    }

    /**
     * Finds the entry whose name equals font ignoring case, moves the spinner to its index, and
     * applies the matching loader. Example: "heather" matches index 5, so the spinner shows
     * position 5 and loadFont5 is used. A name with no match leaves both the spinner and the
     * typeface untouched.
     */
    private void selectFont(String font) {

        if (font.equalsIgnoreCase(fontNames[1])) {

            fontSpinner.setSelection(1);
            textField.setTypeface(FontProvider.loadFont1(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[2])) {
            fontSpinner.setSelection(2);
            textField.setTypeface(FontProvider.loadFont2(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[3])) {
            fontSpinner.setSelection(3);
            textField.setTypeface(FontProvider.loadFont3(getContext()));
        }
        if (font.equalsIgnoreCase(fontNames[4])) {
            fontSpinner.setSelection(4);
            textField.setTypeface(FontProvider.loadFont4(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[5])) {
            fontSpinner.setSelection(5);
            textField.setTypeface(FontProvider.loadFont5(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[6])) {
            fontSpinner.setSelection(6);
            textField.setTypeface(FontProvider.loadFont6(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[7])) {
            fontSpinner.setSelection(7);
            textField.setTypeface(FontProvider.loadFont7(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[8])) {
            fontSpinner.setSelection(8);
            textField.setTypeface(FontProvider.loadFont8(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[9])) {
            fontSpinner.setSelection(9);
            textField.setTypeface(FontProvider.loadFont10(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[10])) {
            fontSpinner.setSelection(10);
            textField.setTypeface(FontProvider.loadFont11(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[11])) {
            fontSpinner.setSelection(11);
            textField.setTypeface(FontProvider.loadFont12(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[12])) {
            fontSpinner.setSelection(12);
            textField.setTypeface(FontProvider.loadFont13(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[13])) {
            fontSpinner.setSelection(13);
            textField.setTypeface(FontProvider.loadFont14(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[14])) {
            fontSpinner.setSelection(14);
            textField.setTypeface(FontProvider.loadFont15(getContext()));

        }
        if (font.equalsIgnoreCase(fontNames[15])) {
            fontSpinner.setSelection(15);
            textField.setTypeface(FontProvider.loadFont16(getContext()));

        }

    }

    /**
     * One handler serves all three clickable views, and each branch compares the view by reference
     * against a stored field.
     */
    @Override
    public void onClick(View v) {

        if(v == doneButton) {
            if ( hasText() ) {
                // The text is read before dismiss and is then passed with the current color,
                // fontName and tag, so the listener gets the state as it was when done was tapped.
                String newText = textField.getText().toString();
                dismiss();
                 listener.onTextAdded( newText, color, fontName,tag);
            } else {
                // Empty or blank input shows an inline error on the field and leaves the dialog
                // open.
                textField.setError("Please enter text.");
            }
        }

        if(v == cancelButton) {
            // Closes without any listener callback, so cancelling reports nothing.
            this.dismiss();
        }


        if(v == colorView) {
            // The dialog closes before the listener runs; only the current text and font name are
            // handed over, not the color.
            this.dismiss();
            String newText = textField.getText().toString();
             listener.onColorClicked( newText, fontName);
        }
    }

    /**
     * An inner class, so it can use the outer fontNames and the dialog's layout inflater.
     */
    public class FontAdapter extends ArrayAdapter<String>{

        String[] items;
        String hint;

        public FontAdapter(Context context, int resourceId,
                           String[] items, String hint) {
            super(context, resourceId, items);
            this.hint = hint;
            this.items = items;
        }

        /**
         * Inflates a new row on every call instead of reusing convertView, sets its label, and
         * applies the typeface found by the same index mapping as the spinner listener; the prompt
         * row at index 0 keeps the default typeface.
         */
        public View getItemView(int position, View convertView,
                                 ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.dropdown_item, parent, false);
            TextView mTitle = v.findViewById(R.id.text_spinner);
            mTitle.setText(items[position]);
            if (items[position].equalsIgnoreCase(fontNames[1])) {
                mTitle.setTypeface(FontProvider.loadFont1(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[2])) {
                mTitle.setTypeface(FontProvider.loadFont2(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[3])) {
                mTitle.setTypeface(FontProvider.loadFont3(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[4])) {
                mTitle.setTypeface(FontProvider.loadFont4(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[5])) {
                mTitle.setTypeface(FontProvider.loadFont5(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[6])) {
                mTitle.setTypeface(FontProvider.loadFont6(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[7])) {
                mTitle.setTypeface(FontProvider.loadFont7(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[8])) {
                mTitle.setTypeface(FontProvider.loadFont8(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[9])) {
                mTitle.setTypeface(FontProvider.loadFont10(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[10])) {
                mTitle.setTypeface(FontProvider.loadFont11(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[11])) {
                mTitle.setTypeface(FontProvider.loadFont12(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[12])) {
                mTitle.setTypeface(FontProvider.loadFont13(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[13])) {
                mTitle.setTypeface(FontProvider.loadFont14(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[14])) {
                mTitle.setTypeface(FontProvider.loadFont15(getContext()));
            }
            if (items[position].equalsIgnoreCase(fontNames[15])) {
                mTitle.setTypeface(FontProvider.loadFont16(getContext()));
            }
            return v;
        }

        /**
         * Dropdown rows and the closed spinner share getItemView, so the selected entry also
         * appears in its own font.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getItemView(position, convertView, parent);

        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }
    }
}
