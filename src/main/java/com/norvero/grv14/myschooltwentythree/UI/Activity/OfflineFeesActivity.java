/*
 * Fills the inherited fee-submission form from the launching intent's extras instead of looking
 * the student up. It tags the payment as Offline and pre-fills the amount with the class fees the
 * caller passed.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.content.Intent;

/**
 * Admin's offline fees entry, opened from FeesListingActivity's add_fees menu: the student comes
 * from the extras that screen puts (its detail texts arrive with their labels), the amount starts
 * at the class fees and can be changed, and the payment is recorded as "Offline".
 */
public class OfflineFeesActivity extends SubmitFeesActivity {

    /**
     * Hook of SubmitFeesActivity that sets the inherited fields its submit path reads. A missing
     * extra shows as the word null in its line of txt_student.
     */
    @Override
    protected void student() {
        getSupportActionBar().setTitle("Offline Fees");
        Intent in = getIntent();
        student_id = in.getStringExtra("student_id");
        student_name = in.getStringExtra("student_name");
        class_id = in.getStringExtra("class_id");
        section_id = in.getStringExtra("section_id");
        fees_type = "Offline";
        txt_student.setText(student_name + "\n" + in.getStringExtra("class_name") + " - " + in.getStringExtra("section_name")
                + "\n" + in.getStringExtra("roll_no") + "\n" + in.getStringExtra("enrollment_no")
                + "\n" + in.getStringExtra("father_name") + "\n" + in.getStringExtra("mother_name"));
        edt_amount.setText(in.getStringExtra("class_fees"));
    }
}
