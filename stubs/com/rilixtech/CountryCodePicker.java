// Stand-in for the CountryCodePicker 1.x view (com.rilixtech): shows "+code", a tap picks from a short country list.
package com.rilixtech;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountryCodePicker extends TextView {

    /**
     * Five countries only; the library lists every country.
     */
    private static final String[] NAMES = {"Iran", "United Arab Emirates", "United States", "United Kingdom", "Germany"};
    private static final String[] CODES = {"98", "971", "1", "44", "49"};

    private int selected;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        // Ignores attrs, such as a default country, unlike the library; the first entry, +98,
        // always shows first.
        super(context, attrs);
        setText("+" + CODES[selected]);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = new String[NAMES.length];
                for (int i = 0; i < NAMES.length; i++) {
                    items[i] = NAMES[i] + " +" + CODES[i];
                }
                new AlertDialog.Builder(getContext()).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected = which;
                        setText("+" + CODES[which]);
                    }
                }).show();
            }
        });
    }

    // The code without "+", e.g. "98".
    public String getSelectedCountryCode() {
        return CODES[selected];
    }
}
