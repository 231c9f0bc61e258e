/*
 * Fills a spinner from a string array, using the app's simple_spinner_dropdown_item layout for
 * each row.
 */
package com.norvero.grv14.myschooltwentythree.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvero.grv14.myschooltwentythree.R;

/**
 * Shows a fixed array of strings in a spinner, one row each.
 */
public class Spinner_Adapter extends ArrayAdapter<String> {
    public Spinner_Adapter(String[] items, Context context) {
        // The parameters come in the order items, then context, while the superclass takes the
        // context first.
        super(context, R.layout.simple_spinner_dropdown_item, items);
    }
}
