/*
 * Replaces the spinner's dropdown with a multi-choice dialog and shows the chosen names joined by
 * ", " as the only adapter entry. items and selection are parallel arrays of equal length, and
 * setItems rebuilds both, so it also drops any earlier choice. performClick edits a copy of
 * selection, so Cancel or a dismissed dialog leaves the earlier choice untouched. Only OK swaps
 * the copy in, redraws the label and calls the listener, with indices first and strings second.
 */
package com.norvero.grv14.myschooltwentythree.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.norvero.grv14.myschooltwentythree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner whose tap opens a multi-choice dialog; on OK it shows the picked names and tells the
 * listener which were picked.
 */
public class MultipleSelectionSpinner extends AppCompatSpinner {
    /**
     * Empty until setItems, so a tap before then opens a dialog with no rows and reports no
     * selection.
     */
    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private OnMultipleItemsSelectedListener listener;
    /**
     * Holds exactly one entry after each showSelection: the joined label.
     */
    private final ArrayAdapter<String> adapter;

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    public MultipleSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_dropdown_item);
        // Installs the label adapter as the spinner's own, so the spinner shows that one entry.
        super.setAdapter(adapter);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // Keeps the list's order, so selection[i] always refers to items[i].
        this.items = items.toArray(new String[0]);
        selection = new boolean[this.items.length];
        showSelection();
    }

    /**
     * Returns positions in ascending order; for example, {false, true, true} gives [1, 2].
     */
    public List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < selection.length; i++) {
            if (selection[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    private List<String> getSelectedStrings() {
        List<String> strings = new ArrayList<>();
        for (int i : getSelectedIndices()) {
            strings.add(items[i]);
        }
        return strings;
    }

    private void showSelection() {
        adapter.clear();
        // Picking "Maths" and "Science" shows "Maths, Science"; with nothing picked the single
        // entry is an empty label.
        adapter.add(android.text.TextUtils.join(", ", getSelectedStrings()));
    }

    @Override
    public boolean performClick() {
        // The dialog ticks this copy, so the current choice changes only when OK assigns it.
        final boolean[] picked = selection.clone();
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, picked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        picked[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selection = picked;
                        showSelection();
                        if (listener != null) {
                            listener.selectedIndices(getSelectedIndices());
                            listener.selectedStrings(getSelectedStrings());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
        // Returns true to report the tap as handled; the spinner's own dropdown is never opened.
        return true;
    }
}
