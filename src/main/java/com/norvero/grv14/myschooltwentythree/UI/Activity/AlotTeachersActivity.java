/*
 * Shows the alot_teacher_classes layout with default AppCompat behavior, and has no other logic,
 * loading no data and handling no input.
 */
package com.norvero.grv14.myschooltwentythree.UI.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.norvero.grv14.myschooltwentythree.R;

public class AlotTeachersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alot_teacher_classes);
    }
}
