/*
 * Drives the admin's screens end to end under Robolectric. Each test logs in through the app,
 * seeds the backend directly through ApiCaller, and opens a screen by tapping its admin menu
 * entry. It then acts on the views and checks both what the screen shows and what the backend
 * returns afterwards. Seeding order matters because the backend hands out ids in creation order:
 * the first class, section, subject and teacher get "1", the second class and section get "2", and
 * subjects added later count on from there. Every tap or pick is followed by idle() before
 * anything is asserted.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.norvero.grv14.myschooltwentythree.Bean.Attendance_Bean_;
import com.norvero.grv14.myschooltwentythree.Bean.ReportCardBean;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddClassActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddSectionActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddSubjectActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AddTeacherActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.Add_Driver;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AdminReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AlotSubjectsTeachers;
import com.norvero.grv14.myschooltwentythree.UI.Activity.FeesListingActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.OfflineFeesActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.StudentAttendanceAdminActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.TeacherAttendenceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.View_allotment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.AdminOptionFragment;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminJobsTest extends SchoolRun {
    private MainActivity menu;
    private String auth;
    /**
     * One shared caller used for seeding and for checking backend state without going through the
     * screens.
     */
    private final ApiCaller api = ApiCaller.getCaller();

    /** Logs in as the admin through the app; the token it stored serves the setup calls. */
    private void login() {
        // Logs in with the admin credentials; next(...) hands back the MainActivity that the login
        // screen leads to.
        menu = next(LoginTest.adminLogin("admin", "admin123"), MainActivity.class);
        // Reads the token from the same preferences the screens read, so the seeding calls act as
        // the same admin.
        auth = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("admin_auth", "");
    }

    /** Taps the admin menu's option and returns the screen it opens. */
    private <T extends Activity> T open(String option, Class<T> screen) {
        // Finds the admin fragment's row that carries the option text, taps it, and hands back the
        // screen that opens.
        tapRow(LoginTest.fragment(menu, AdminOptionFragment.class).getView().findViewById(R.id.main_recycler), option);
        return next(menu, screen);
    }

    /** Class 1 (fees 1500) with section A, its subject Maths, teacher Ravi Kumar, and with students. */
    private void school(String... students) throws Exception {
        // The class is created first so it gets id "1"; the section and subject calls then refer
        // to it by that id.
        api.addClass(auth, "Class 1", "1500");
        api.addSection("1", "A");
        // Arguments run class id, section id, subject name, minimum marks, maximum marks, the
        // order the subjects test reads back.
        api.addSubject("1", "1", "Maths", "33", "100");
        // Assigns the teacher to class "1", section "1"; the username and password given here are
        // the ones teacherAuth logs in with.
        api.getAddTeacher(auth, "T1", "Ravi Kumar", "ravi", "secret1", "1", "1", "Mohan Kumar", "Sita Devi",
                "9876543210", "9876543211", "MH 12 AB 1234", "123412341234", "ABCDE1234F");
        // Rolls start at 7, so two students get rolls 7 and 8, which are the rolls in the student
        // attendance test's marks.
        enrol("1", 7, students);
    }

    /** Class 2 (fees 2000) with section B (ids "2"), its subjects English and Science, and Arjun Roy and Bela Sen (rolls 5, 6). */
    private void secondClass() throws Exception {
        api.addClass(auth, "Class 2", "2000");
        api.addSection("2", "B");
        api.addSubject("2", "2", "English", "33", "100");
        api.addSubject("2", "2", "Science", "33", "100");
        // Rolls 5 and 6, so the second student is the "Roll : 6" that the report card test
        // expects.
        enrol("2", 5, "Arjun Roy", "Bela Sen");
    }

    /** Students of the class and section with that id, rolls counted up from the first. */
    private void enrol(String classAndSection, int firstRoll, String... students) {
        for (int i = 0; i < students.length; i++) {
            int roll = firstRoll + i;
            // Each field is derived from the roll. For example, roll 5 gives "Father 5", "Mother
            // 5", enrolment "E5" and phone "90000000" + 15 = "9000000015". The one id serves as
            // both the class id and the section id.
            api.getAddStudent(null, auth, students[i], "Father " + roll, "Mother " + roll, "Pune", "2015-01-01", "11112222333" + i,
                    classAndSection, String.valueOf(roll), classAndSection, "E" + roll, "2020-06-01", "90000000" + (10 + roll), "", "General");
        }
    }

    private static String teacherAuth() throws Exception {
        // Logs in as the seeded teacher and returns its teacher_auth token for teacher-side
        // seeding calls.
        return new JSONObject(ApiCaller.getCaller().getTeacherLogin("ravi", "secret1")).getString("teacher_auth");
    }

    private static void type(Object parent, int id, String text) {
        // Works on an Activity or a Dialog, because the edit forms open as dialogs.
        EditText field = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        field.setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** Ticks or unticks the subject at that position (the dialog laid out tall enough to show it) and confirms. */
    private static void tick(Activity screen, int position) {
        // Opens the subject chooser dialog; the latest shown dialog is then taken as that chooser.
        screen.findViewById(R.id.subject).performClick();
        AlertDialog subjects = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = subjects.getListView();
        // ListView only creates child views for rows that fit its height. A 5000-pixel-tall layout
        // makes the row at the given position (up to 10 here) exist, so getChildAt does not return
        // null.
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 5000);
        // Clicking the row flips its tick, so calling tick twice on the same position leaves it
        // unticked, and the OK button commits the choice.
        items.performItemClick(items.getChildAt(position), position, position);
        subjects.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.main_recycler);
    }

    /** Taps Edit or Delete on the row that shows the name, and returns the dialog it opens. */
    private static Dialog onRow(Activity screen, String name, int button) {
        // Finds the row showing the name, taps its Edit or Delete control, and idles before taking
        // the new dialog.
        row(list(screen), name).findViewById(button).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void submit(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    @Test
    public void add_class_adds_lists_edits_and_deletes_classes() throws Exception {
        login();
        AddClassActivity screen = open("Add Class", AddClassActivity.class);
        // Two classes are added through the form in order, and the list shows them in that same
        // order.
        for (String[] c : new String[][]{{"Class 1", "1500"}, {"Class 2", "2000"}}) {
            type(screen, R.id.select_standard, c[0]);
            type(screen, R.id.edt_fees, c[1]);
            click(screen, R.id.submit);
        }
        assertTrue(shown(screen).contains("Class added"));
        assertEquals(Arrays.asList("Class 1", "Edit", "Delete", "Class 2", "Edit", "Delete"), listed(list(screen)));

        // A blank name is refused with a message before anything reaches the list.
        type(screen, R.id.select_standard, "");
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Enter class name"));
        // Re-adding an existing name is refused with the server's duplicate message.
        type(screen, R.id.select_standard, "Class 1");
        type(screen, R.id.edt_fees, "1500");
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Class already exists , change the class name"));

        Dialog edit = onRow(screen, "Class 1", R.id.txt_edit);
        // The edit dialog opens prefilled with the class's current fees.
        assertEquals("1500", ((EditText) edit.findViewById(R.id.edt_fees)).getText().toString());
        type(edit, R.id.select_standard, "Class 1 Rose");
        type(edit, R.id.edt_fees, "1800");
        submit(edit, R.id.submit);
        assertEquals("Class Edited", ShadowToast.getTextOfLatestToast());
        // Delete opens a confirming dialog, and its delete_cl_edit button performs the removal.
        submit(onRow(screen, "Class 2", R.id.txt_delete), R.id.delete_cl_edit);
        assertTrue(shown(screen).contains("Class Delete"));
        assertEquals(Arrays.asList("Class 1 Rose", "Edit", "Delete"), listed(list(screen)));

        // The backend now holds only the renamed class, carrying the edited fees.
        JSONArray classes = data(api.getClass_id(auth));
        assertEquals(1, classes.length());
        assertEquals("Class 1 Rose", classes.getJSONObject(0).getString("class_name"));
        assertEquals("1800", classes.getJSONObject(0).getString("class_fees"));

        // A deleted class's name and a renamed class's old name are both free again, and new
        // classes are listed after the one that remains.
        for (String name : new String[]{"Class 2", "Class 1"}) {
            type(screen, R.id.select_standard, name);
            type(screen, R.id.edt_fees, "1500");
            click(screen, R.id.submit);
        }
        assertEquals(Arrays.asList("Class 1 Rose", "Edit", "Delete", "Class 2", "Edit", "Delete", "Class 1", "Edit", "Delete"),
                listed(list(screen)));
    }

    @Test
    public void add_section_adds_lists_renames_and_deletes_sections() throws Exception {
        login();
        // A class must exist first, because sections are listed as "class - section".
        api.addClass(auth, "Class 1", "1500");
        AddSectionActivity screen = open("Add Section", AddSectionActivity.class);
        // Submitting with the field still empty gives the validation message.
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Enter section name"));
        for (String name : new String[]{"A", "B"}) {
            type(screen, R.id.edt_section, name);
            click(screen, R.id.submit);
        }
        assertTrue(shown(screen).contains("Section added"));
        assertEquals(Arrays.asList("Class 1 - A", "Edit", "Delete", "Class 1 - B", "Edit", "Delete"), listed(list(screen)));

        Dialog edit = onRow(screen, "Class 1 - A", R.id.txt_edit);
        // In the section edit dialog, select_standard is the id of the section-name field.
        type(edit, R.id.select_standard, "Rose");
        submit(edit, R.id.submit);
        assertTrue(shown(screen).contains("Section Edited"));
        submit(onRow(screen, "Class 1 - B", R.id.txt_delete), R.id.delete_cl_edit);
        assertTrue(shown(screen).contains("Section deleted"));
        assertEquals(Arrays.asList("Class 1 - Rose", "Edit", "Delete"), listed(list(screen)));

        // The backend keeps one section for class "1", with the new name.
        JSONArray sections = data(api.getSection_table("1"));
        assertEquals(1, sections.length());
        assertEquals("Rose", sections.getJSONObject(0).getString("section_name"));
    }

    @Test
    public void add_subjects_adds_lists_edits_and_deletes_subjects() throws Exception {
        login();
        // Both the class and the section must exist, because subjects are listed as "subject
        // (class - section)".
        api.addClass(auth, "Class 1", "1500");
        api.addSection("1", "A");
        AddSubjectActivity screen = open("Add Subjects", AddSubjectActivity.class);
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Enter subject name"));
        for (String name : new String[]{"Maths", "Science"}) {
            type(screen, R.id.edt_subject, name);
            type(screen, R.id.edt_min_marks, "33");
            type(screen, R.id.edt_max_marks, "100");
            click(screen, R.id.submit);
        }
        assertTrue(shown(screen).contains("Subject added"));
        assertEquals(Arrays.asList("Maths (Class 1 - A)", "Edit", "Delete", "Science (Class 1 - A)", "Edit", "Delete"),
                listed(list(screen)));

        Dialog edit = onRow(screen, "Maths (Class 1 - A)", R.id.txt_edit);
        type(edit, R.id.edt_subject, "Algebra");
        type(edit, R.id.edt_min_marks, "40");
        submit(edit, R.id.submit);
        assertTrue(shown(screen).contains("Subject Edited"));
        submit(onRow(screen, "Science (Class 1 - A)", R.id.txt_delete), R.id.delete_cl_edit);
        assertTrue(shown(screen).contains("Subject deleted"));
        assertEquals(Arrays.asList("Algebra (Class 1 - A)", "Edit", "Delete"), listed(list(screen)));

        JSONArray subjects = data(api.getSubjects_table("1"));
        assertEquals(1, subjects.length());
        JSONObject algebra = subjects.getJSONObject(0);
        // The edit changes only the minimum marks; the maximum stays 100, and the class and
        // section ids stay "1".
        assertEquals(Arrays.asList("Algebra", "40", "100", "1", "1"), Arrays.asList(algebra.getString("subject_name"),
                algebra.getString("min_marks"), algebra.getString("max_marks"), algebra.getString("class_id"), algebra.getString("section_id")));
    }

    private static void teacherForm(AddTeacherActivity screen, String username, String pan) {
        // These spinner positions make the saved teacher get class_id "2" and section_id "2", as
        // the add-teacher test asserts.
        pick(screen, R.id.select_standard, 2);
        pick(screen, R.id.select_section, 1);
        int[] ids = {R.id.name, R.id.fathers_name, R.id.mother_name, R.id.user_name, R.id.contact_no1, R.id.contact_no2,
                R.id.enrollment_id, R.id.password, R.id.confirm_password, R.id.vehicle_no, R.id.adhar_no, R.id.pan_no};
        // The values line up index for index with ids; the password and its confirmation are the
        // same.
        String[] values = {"Ravi Kumar", "Mohan Kumar", "Sita Devi", username, "9876543210", "9876543211",
                "T1", "secret1", "secret1", "MH 12 AB 1234", "123412341234", pan};
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
        click(screen, R.id.submit);
    }

    @Test
    public void add_teacher_adds_a_valid_form_and_refuses_a_bad_pan_and_a_taken_username() throws Exception {
        login();
        api.addClass(auth, "Class 1", "1500");
        api.addSection("1", "A");
        secondClass();
        AddTeacherActivity screen = open("Add Teacher", AddTeacherActivity.class);
        // A PAN whose letters and digits are laid out differently from the second one is refused;
        // the second is accepted.
        teacherForm(screen, "ravi", "ABCD1234EF");
        assertTrue(shown(screen).contains("Enter a Valid PAN"));
        teacherForm(screen, "ravi", "ABCDE1234F");
        assertEquals("Teacher Added", ShadowToast.getTextOfLatestToast());
        JSONObject teacher = data(api.getTeachers(auth)).getJSONObject(0);
        assertEquals(Arrays.asList("Ravi Kumar", "ravi", "2", "2"), Arrays.asList(teacher.getString("teacher_name"),
                teacher.getString("user_name"), teacher.getString("class_id"), teacher.getString("section_id")));

        AddTeacherActivity again = open("Add Teacher", AddTeacherActivity.class);
        // A username that differs only in letter case is still refused, and the backend keeps a
        // single teacher.
        teacherForm(again, "Ravi", "ABCDE1234F");
        assertTrue(shown(again).contains("Username already exists"));
        assertEquals(1, data(api.getTeachers(auth)).length());
    }

    private static void driverForm(Add_Driver screen, String username, String vehicle) {
        int[] ids = {R.id.name, R.id.fathers_name, R.id.mother_name, R.id.contact_no, R.id.address, R.id.vehicle_no,
                R.id.adhar_no, R.id.user_name, R.id.password, R.id.confirm_password};
        String[] values = {"Suresh", "Ramesh", "Kamla", "9876500000", "Pune", vehicle, "555566667777", username, "drive1", "drive1"};
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], values[i]);
        }
        click(screen, R.id.submit);
    }

    @Test
    public void add_driver_adds_a_valid_form_and_refuses_a_bad_vehicle_and_a_taken_username() throws Exception {
        login();
        Add_Driver screen = open("Add Driver", Add_Driver.class);
        // A vehicle number written without spaces is refused; the same number with spaces is
        // accepted.
        driverForm(screen, "suresh", "KA01AB1234");
        assertTrue(shown(screen).contains("Enter a valid vehicle number"));
        driverForm(screen, "suresh", "KA 01 AB 1234");
        assertEquals("Driver Added", ShadowToast.getTextOfLatestToast());
        assertEquals("suresh", data(api.getDriver("1")).getJSONObject(0).getString("username"));

        Add_Driver again = open("Add Driver", Add_Driver.class);
        driverForm(again, "suresh", "KA 01 AB 1234");
        // Submitting the same username a second time is refused.
        assertTrue(shown(again).contains("Username already exist"));
    }

    @Test
    public void alot_subjects_allots_the_picked_subject_once() throws Exception {
        login();
        school();
        secondClass();
        AlotSubjectsTeachers screen = open("Alot Subjects/Class", AlotSubjectsTeachers.class);
        // Position 1 is the second class. Its second subject, Science, was the third subject
        // created overall, so it is stored as subject_id "3" for teacher "1".
        pick(screen, R.id.select_class, 1);
        tick(screen, 1);
        assertEquals("Science", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
        click(screen, R.id.submit);
        assertEquals("Class Alloted", ShadowToast.getTextOfLatestToast());
        JSONObject allotment = data(api.teacher_allotment_table("1")).getJSONObject(0);
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(allotment.getString("teacher_id"), allotment.getString("subject_id")));

        // Submitting the same pick a second time is refused, and the table still holds one
        // allotment.
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Subject already alloted to other teacher"));
        assertEquals(1, data(api.teacher_allotment_table("1")).length());
    }

    @Test
    public void alot_subjects_takes_a_pick_at_any_position_and_asks_for_one_when_none_is_picked() throws Exception {
        login();
        school();
        // Together with Maths this gives class 1 eleven subjects, so position 10 is the last one
        // and is stored with id "11".
        for (int i = 2; i <= 11; i++) {
            api.addSubject("1", "1", "Subject " + i, "33", "100");
        }
        api.addClass(auth, "Class 2", "2000");
        api.addSection("2", "B");
        AlotSubjectsTeachers screen = open("Alot Subjects/Class", AlotSubjectsTeachers.class);
        // Ticking the same position twice leaves it unticked, so the submit that follows must ask
        // for a subject.
        tick(screen, 10);
        tick(screen, 10); // no subject picked now
        click(screen, R.id.submit);
        assertTrue(shown(screen).contains("Select subject"));
        tick(screen, 10);
        click(screen, R.id.submit);
        assertEquals("Class Alloted", ShadowToast.getTextOfLatestToast());
        assertEquals("11", data(api.teacher_allotment_table("1")).getJSONObject(0).getString("subject_id"));

        pick(screen, R.id.select_class, 1); // Class 2 B has no subjects
        screen.findViewById(R.id.subject).performClick();
        assertEquals(0, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void admin_forms_say_check_internet_when_the_server_cannot_be_reached() throws Exception {
        login();
        api.addClass(auth, "Class 1", "1500");
        api.addSection("1", "A");
        api.addSubject("1", "1", "Maths", "33", "100");
        secondClass();
        AddClassActivity classes = open("Add Class", AddClassActivity.class);
        AddTeacherActivity teachers = open("Add Teacher", AddTeacherActivity.class);
        AlotSubjectsTeachers allot = open("Alot Subjects/Class", AlotSubjectsTeachers.class);
        FeesListingActivity fees = open("Fees List", FeesListingActivity.class);
        AdminReportCardActivity report = open("View Report Card", AdminReportCardActivity.class);
        // The whole form is filled while the backend is still up; the bad PAN keeps it unsaved,
        // and later only the PAN is corrected.
        teacherForm(teachers, "asha", "ABCD1234EF");
        // From here on every request fails, so each action is expected to end in "Check Internet".
        backendDown();
        // Loads started by a spinner selection report the failure too, not just button presses.
        pick(fees, R.id.select_class, 1);
        pick(report, R.id.select_standard, 1);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        type(classes, R.id.select_standard, "Class 3");
        type(classes, R.id.edt_fees, "2500");
        click(classes, R.id.submit);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        pick(teachers, R.id.select_standard, 1);
        type(teachers, R.id.pan_no, "ABCDE1234F");
        click(teachers, R.id.submit);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        // No success message may appear when the save fails.
        assertFalse(shown(teachers).contains("Teacher successfully added"));
        click(allot, R.id.submit);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        pick(allot, R.id.select_class, 1);

        // Screens opened while the backend is down report the failure from their first load.
        open("Add Class", AddClassActivity.class);
        open("Add Teacher", AddTeacherActivity.class);
        open("Alot Subjects/Class", AlotSubjectsTeachers.class);
        open("Fees List", FeesListingActivity.class);
        open("View Report Card", AdminReportCardActivity.class);
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void view_allotment_lists_the_names_of_each_allotment() throws Exception {
        login();
        school();
        // Seeds one allotment in which the subject, teacher, class and section ids are all "1".
        api.teacherAlotment(new ArrayList<>(Arrays.asList("1")), "1", "1", "1");
        View_allotment screen = open("View allotment", View_allotment.class);
        // The row reads: number, teacher, class, section, subject.
        assertEquals(Arrays.asList("1", "Ravi Kumar", "Class 1", "A", "Maths"), listed(list(screen)));
    }

    @Test
    public void teachers_attendance_shows_the_days_a_teacher_marked() throws Exception {
        login();
        school();
        // The teacher marks a day with its own token; the admin screen shows it without a pick,
        // because the first teacher is selected automatically.
        api.TeacherAttendance(teacherAuth(), "2024-05-06");
        TeacherAttendenceActivity screen = open("Teacher's Attendance", TeacherAttendenceActivity.class);
        assertEquals(Arrays.asList("1", "Ravi Kumar", "2024-05-06"), listed(list(screen)));
    }

    @Test
    public void view_student_attendance_shows_the_chosen_students_rows() throws Exception {
        login();
        school("Asha Rao", "Vikram Das");
        // As the assertions read them, these marks give Present for the first student and Absent
        // for the second.
        ArrayList<Attendance_Bean_> marks = new ArrayList<>(Arrays.asList(
                new Attendance_Bean_("1", "Asha Rao", "1", "0", "0", "7", "", null),
                new Attendance_Bean_("2", "Vikram Das", "0", "1", "0", "8", "", null)));
        api.submitAttendance(marks, teacherAuth(), "1", "1", "2024-05-06", "1", "2024-05-06 09:30:00");
        StudentAttendanceAdminActivity screen = open("View Student Attendance", StudentAttendanceAdminActivity.class);
        assertEquals(Arrays.asList("2024-05-06 09:30:00", "1", "Present"), listed(list(screen)));
        // Picking the second student reloads the list with that student's row.
        pick(screen, R.id.select_student, 1);
        assertEquals(Arrays.asList("2024-05-06 09:30:00", "1", "Absent"), listed(list(screen)));
    }

    @Test
    public void view_report_card_shows_published_terms_and_says_which_are_not() throws Exception {
        login();
        school();
        secondClass();
        // Uploads one Science result for term "FA 1" in the second class; the assertions show it
        // belongs to the roll 6 student.
        api.resultUpload(new ArrayList<>(Arrays.asList(new ReportCardBean("2", "Science", "100", "33", "88", "A"))),
                "1", "2", "2", "3", "FA 1");
        AdminReportCardActivity screen = open("View Report Card", AdminReportCardActivity.class);
        pick(screen, R.id.select_standard, 1);
        pick(screen, R.id.select_student, 1);
        // Term position 1 is "FA 1", whose result was uploaded; position 2 is "FA 2", which was
        // not.
        pick(screen, R.id.admin_exam_term_sp_, 1);
        assertEquals(Arrays.asList("Science", "100", "33", "88", "A"), listed(list(screen)));
        assertTrue(shown(screen).containsAll(Arrays.asList("Roll : 6", "Father : Father 6", "Mother : Mother 6",
                "Enrollment No: E6", "9000000016")));
        pick(screen, R.id.admin_exam_term_sp_, 2);
        assertTrue(shown(screen).contains(" FA 2 result is not published yet"));
        assertEquals(0, list(screen).getAdapter().getItemCount());

        // Class 1 has no students: nothing of Bela Sen's report card stays
        pick(screen, R.id.select_standard, 0);
        // Picks a term again so a load runs for the class that has no students.
        pick(screen, R.id.admin_exam_term_sp_, 1);
        assertFalse(shown(screen).contains("Roll : 6"));
        assertEquals(0, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void an_offline_payment_shows_in_the_students_fees_list() throws Exception {
        login();
        school("Asha Rao");
        secondClass();
        FeesListingActivity fees = open("Fees List", FeesListingActivity.class);
        // Position 1 is the second class; its first student has roll 5.
        pick(fees, R.id.select_class, 1);
        pick(fees, R.id.select_student, 0);
        assertTrue(shown(fees).containsAll(Arrays.asList("Arjun Roy", "RollNo: 5", "FName: Father 5")));
        // The add_fees menu item opens the offline payment form for the selected student, with the
        // amount prefilled as that class's fees, 2000.
        shadowOf(fees).clickMenuItem(R.id.add_fees);
        OfflineFeesActivity pay = next(fees, OfflineFeesActivity.class);
        assertTrue(shown(pay).contains("Arjun Roy\nClass 2 - B\nRollNo: 5\nEnrollment No: E5\nFName: Father 5\nMotherName: Mother 5"));
        assertEquals("2000", ((EditText) pay.findViewById(R.id.edt_amount)).getText().toString());
        // Month position 3 is "April", because the months are counted from 0.
        pick(pay, R.id.select_month, 3);
        click(pay, R.id.submit);
        assertEquals("Fees Submitted", ShadowToast.getTextOfLatestToast());
        // A successful submit closes the payment screen.
        assertTrue(pay.isFinishing());

        FeesListingActivity again = open("Fees List", FeesListingActivity.class);
        pick(again, R.id.select_class, 1);
        // The class's fees list now shows the payment with the Offline type.
        assertTrue(listed(list(again)).containsAll(Arrays.asList("Student name :Arjun Roy", "Fees Value :2000",
                "Fees Month :April", "Fees Type :Offline")));

        // Class 1's student has paid nothing: Arjun Roy's payment no longer shows
        pick(again, R.id.select_class, 0);
        assertTrue(shown(again).contains("Asha Rao"));
        assertFalse(listed(list(again)).contains("Student name :Arjun Roy"));
    }
}
