/*
 * Robolectric tests of the parent's side: signing up for a student, logging in, the four menu
 * screens, the push notification, and how the screens behave when the backend is down or the
 * screen is left mid-load. school() writes the classes, teacher and student straight through
 * ApiCaller against the per-test backend; each test then drives screens as a user would.
 * parentMenu combines that seed with a sign-up through the app and returns the resulting menu. The
 * ids in the API calls rely on the backend numbering rows from "1" in insertion order, so
 * reordering the seed calls changes what later ids point to.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norvero.grv14.myschooltwentythree.Bean.Attendance_Bean_;
import com.norvero.grv14.myschooltwentythree.Bean.ReportCardBean;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentAttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentMessagesActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ParentSignupActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.SubmitFeesActivity;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.ParentFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.ParentOptionFragment;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentJobsTest extends SchoolRun {
    /**
     * One shared caller. Its calls return synchronously on the test thread with the backend's
     * answer as JSON text.
     */
    private static final ApiCaller API = ApiCaller.getCaller();
    /**
     * Set by school(). A test that passes it to the API before school() has run sends null.
     */
    private String teacherAuth;

    /**
     * What the school holds before the parent comes: Class 4 B (ids "1"), then the student's Class 5 A (ids "2") with
     * Maths (id "1") and the class teacher Asha (id "1"); ids start at "1" in each table of a fresh backend.
     */
    private void school() throws Exception {
        // The admin token comes from the admin_auth field of the login answer and is needed to add
        // the classes and the teacher.
        String admin = new JSONObject(API.getAdminLogin("admin", "admin123")).getString("admin_auth");
        API.addClass(admin, "Class 4", "1200");
        API.addSection("1", "B");
        API.addClass(admin, "Class 5", "1500");
        API.addSection("2", "A");
        API.addSubject("2", "2", "Maths", "33", "100");
        // The teacher is added for class and section "2", the second of each, which is the
        // student's class below.
        API.getAddTeacher(admin, "T-1", "Asha Rao", "asha", "asha123", "2", "2", "", "", "9800000001", "", "", "", "");
        // Adding a student takes a teacher token, so the teacher must exist and log in first.
        teacherAuth = new JSONObject(API.getTeacherLogin("asha", "asha123")).getString("teacher_auth");
        API.getAddStudent(teacherAuth, "", "Ravi Kumar", "Mohan Kumar", "Sita Kumar", "Main Road", "2014-03-02", "123412341234",
                "2", "7", "2", "EN-77", "2020-04-01", "9800000002", "9800000003", "General");
    }

    /** The Parent tab of the first screen. */
    static View parentTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Index 2 is the third tab, Parent. The idle lets its fragment be created before it is
        // looked up.
        idle();
        return LoginTest.fragment(main, ParentFragment.class).getView();
    }

    static MainActivity login(String email, String password) {
        // Same steps as the admin login, but through the Parent tab's form. The caller checks the
        // outcome on the returned first screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View form = parentTab(main);
        ((EditText) form.findViewById(R.id.parent_id)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.continues).performClick();
        idle();
        return main;
    }

    private static RecyclerView menu(MainActivity menu) {
        return LoginTest.fragment(menu, ParentOptionFragment.class).getView().findViewById(R.id.main_recycler);
    }

    /** The sign-up form, opened from the Parent tab and filled for the school's student in its second class; submitted once. */
    private static ParentSignupActivity signUp(String roll, String confirm) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        parentTab(main).findViewById(R.id.parent_signup).performClick();
        // next fails unless the button started the sign-up screen.
        ParentSignupActivity signup = next(main, ParentSignupActivity.class);
        ((Spinner) signup.findViewById(R.id.select_class)).setSelection(1);
        // Index 1 picks the second class in the spinner, shown by the sign-up test to be Class 5.
        // The idle lets that choice's selection callback run before a section is picked.
        idle();
        ((Spinner) signup.findViewById(R.id.select_section)).setSelection(0);
        idle();
        ((EditText) signup.findViewById(R.id.roll_no)).setText(roll);
        ((EditText) signup.findViewById(R.id.enroll_no)).setText("EN-77");
        ((EditText) signup.findViewById(R.id.email)).setText("mohan@example.com");
        ((EditText) signup.findViewById(R.id.password)).setText("secret1");
        ((EditText) signup.findViewById(R.id.confirm_password)).setText(confirm);
        // Submits only once. The sign-up test then corrects fields and submits again on the same
        // screen.
        signup.findViewById(R.id.submit).performClick();
        idle();
        return signup;
    }

    /** The parent menu after a sign-up through the app. */
    private MainActivity parentMenu() throws Exception {
        school();
        // The matching roll number and confirmation make the sign-up succeed, so next finds the
        // parent menu it starts.
        return next(signUp("7", "secret1"), MainActivity.class);
    }

    @Test
    public void a_parent_signs_up_for_the_student_and_the_parent_menu_opens() throws Exception {
        school();
        // Roll numbers are per class: Class 4 B has a roll 7 too, added after Ravi.
        API.getAddStudent(teacherAuth, "", "Gita Rao", "Hari Rao", "Uma Rao", "Lake Road", "2015-01-02", "432143214321",
                "1", "7", "1", "EN-47", "2021-04-01", "9800000004", "", "General");
        // Roll 99 matches no student, and the confirmation also differs, but only the roll number
        // is reported.
        ParentSignupActivity signup = signUp("99", "secret2");
        // The spinners still show the chosen class and section after the refusal.
        assertTrue(texts(signup.getWindow().getDecorView()).containsAll(Arrays.asList("Class 5", "A")));
        assertEquals("Invalid roll number", ShadowToast.getTextOfLatestToast());
        ((EditText) signup.findViewById(R.id.roll_no)).setText("7");
        signup.findViewById(R.id.submit).performClick();
        // With a valid roll number, the mismatched confirmation is now reported. It is asserted
        // straight after the click, without an idle.
        assertEquals("Password not matched", ShadowToast.getTextOfLatestToast());
        ((Spinner) signup.findViewById(R.id.select_class)).setSelection(0);
        idle();
        ((Spinner) signup.findViewById(R.id.select_section)).setSelection(0);
        idle();
        ((EditText) signup.findViewById(R.id.enroll_no)).setText("EN-47");
        ((EditText) signup.findViewById(R.id.confirm_password)).setText("secret1");
        // Now Class 4 B, roll 7, the second student's enrollment number and a matching
        // confirmation. The sign-up goes through for that student even though roll 7 also exists
        // in Class 5 A, so a roll number is matched within the chosen class.
        signup.findViewById(R.id.submit).performClick();
        idle();
        MainActivity menu = next(signup, MainActivity.class);
        // Each option contributes its title and then its subtitle, so four options give eight
        // texts.
        assertEquals(Arrays.asList("View Attendance", "View Attendance of Your Son/Daughter", "View Report Card",
                "View Performance of Your Son/Daughter", "See Messages", "View Messages From Teacher", "Pay Fees",
                "Pay Your Son/Daughter's fees Online"), listed(menu(menu)));
    }

    @Test
    public void a_parent_logs_in_and_a_wrong_password_is_refused() throws Exception {
        school();
        // The account is created straight through the API, so this test covers login without the
        // sign-up screen.
        API.getParentSignUp("secret1", "mohan@example.com", "", "", "2", "7", "2", null, "");
        MainActivity refused = login("mohan@example.com", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        MainActivity main = login("mohan@example.com", "secret1");
        assertTrue(main.isFinishing());
        // getItemCount counts adapter items rather than laid-out rows, so counting the four
        // options needs no layout pass.
        assertEquals(4, menu(next(main, MainActivity.class)).getAdapter().getItemCount());
    }

    @Test
    public void view_attendance_lists_what_the_teacher_submitted_for_the_student() throws Exception {
        MainActivity menu = parentMenu();
        // Two submissions for the same student on different days: the first with flags 1, 0, 0 and
        // the second with 0, 0, 1. The screen shows them as Present and Leave.
        API.submitAttendance(new ArrayList<>(Collections.singletonList(new Attendance_Bean_("1", "Ravi Kumar", "1", "0", "0", "7", "", ""))),
                teacherAuth, "2", "2", "2024-07-01", "1", "2024-07-01 09:30:00");
        API.submitAttendance(new ArrayList<>(Collections.singletonList(new Attendance_Bean_("1", "Ravi Kumar", "0", "0", "1", "7", "", ""))),
                teacherAuth, "2", "2", "2024-07-02", "1", "2024-07-02 09:30:00");
        tapRow(menu(menu), "View Attendance");
        ParentAttendanceActivity attendance = next(menu, ParentAttendanceActivity.class);
        assertEquals("Ravi Kumar", ((TextView) attendance.findViewById(R.id.name)).getText().toString());
        // The subject column shows the list's subject_id, as the screen reads it.
        assertEquals(Arrays.asList("2024-07-01 09:30:00", "1", "Present", "2024-07-02 09:30:00", "1", "Leave"),
                listed(attendance.findViewById(R.id.main_recycler)));
    }

    @Test
    public void the_report_card_shows_the_student_and_the_rows_of_the_chosen_term() throws Exception {
        MainActivity menu = parentMenu();
        // Two uploads for the same subject under different terms, each with one row of marks and a
        // grade.
        API.resultUpload(new ArrayList<>(Collections.singletonList(new ReportCardBean("1", "Maths", "100", "33", "88", "A"))),
                "1", "2", "2", "1", "FA 1");
        API.resultUpload(new ArrayList<>(Collections.singletonList(new ReportCardBean("1", "Maths", "100", "33", "72", "B"))),
                "1", "2", "2", "1", "SA 1");
        tapRow(menu(menu), "View Report Card");
        ParentReportCardActivity card = next(menu, ParentReportCardActivity.class);
        assertTrue(texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("Ravi Kumar", "Class: Class 5", "Section: A",
                "Roll No: 7", "Father Name: Mohan Kumar", "Mother Name: Sita Kumar", "Enrollment No: EN-77",
                "Contact No 1: 9800000002", "Contact No 2: 9800000003")));
        Spinner term = card.findViewById(R.id.exam_term_sp);
        RecyclerView rows = card.findViewById(R.id.main_recycler);
        // Index 1 shows only the first term's row, and index 2 is a term with no results. Index 0
        // shows every row in upload order.
        term.setSelection(1);
        idle();
        assertEquals(Arrays.asList("Maths", "100", "33", "88", "A"), listed(rows));
        term.setSelection(2);
        idle();
        assertEquals(Collections.emptyList(), listed(rows));
        term.setSelection(0);
        idle();
        assertEquals(Arrays.asList("Maths", "100", "33", "88", "A", "Maths", "100", "33", "72", "B"), listed(rows));
    }

    @Test
    public void see_messages_lists_what_the_teacher_sent_to_the_student() throws Exception {
        MainActivity menu = parentMenu();
        // Sent to the single student id "1", the student seeded by school().
        API.ParentMessage(new ArrayList<>(Collections.singletonList("1")), "Bring the science project on Monday", "1");
        tapRow(menu(menu), "See Messages");
        ParentMessagesActivity messages = next(menu, ParentMessagesActivity.class);
        // Each row shows the sender as a teacher label and then the message text.
        assertEquals(Arrays.asList("Teacher - Asha Rao", "Bring the science project on Monday"),
                listed(messages.findViewById(R.id.main_recycler)));
    }

    @Test
    public void attendance_report_card_and_messages_say_check_internet_when_the_backend_does_not_answer() throws Exception {
        MainActivity menu = parentMenu();
        // The backend is stopped only after the menu is reached, so sign-up and login still
        // succeed and each screen's first load is what fails.
        backendDown();
        for (String option : new String[]{"View Attendance", "View Report Card", "See Messages"}) {
            tapRow(menu(menu), option);
            Intent open = shadowOf(menu).getNextStartedActivity();
            // The three options start different activity classes, so the class is taken from the
            // started intent rather than passed to next. setup runs the screen's load, and idle
            // delivers its failure.
            Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
            idle();
            assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void a_screen_left_while_loading_closes_its_loading_dialog() throws Exception {
        MainActivity menu = parentMenu();
        List<Runnable> requests = new ArrayList<>();
        // AsyncTasks are now queued instead of run, so each screen stays in its loading state with
        // its dialog up. SchoolRun's @Before puts back the run-in-place executor for the next
        // test.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);
        for (String option : new String[]{"View Attendance", "View Report Card", "See Messages"}) {
            tapRow(menu(menu), option);
            Intent open = shadowOf(menu).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Pausing, stopping and destroying the screen must close the dialog before its request
            // ever finishes.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
            // The first held runnable is then run, delivering its result to the destroyed screen;
            // any exception there fails the test.
            requests.remove(0).run();
            idle();
        }
    }

    @Test
    public void pay_fees_pays_the_class_fees_for_a_month_and_the_school_lists_it() throws Exception {
        MainActivity menu = parentMenu();
        tapRow(menu(menu), "Pay Fees");
        SubmitFeesActivity fees = next(menu, SubmitFeesActivity.class);
        // The amount is filled in from the class's fee, the 1500 given to Class 5 in school().
        assertEquals("1500", ((EditText) fees.findViewById(R.id.edt_amount)).getText().toString());
        ((Spinner) fees.findViewById(R.id.select_month)).setSelection(3);
        // Month index 3 is the fourth entry, which the stored record shows as April.
        idle();
        fees.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("Fees Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(fees.isFinishing());
        // Reads the fees list back through the API; its first entry holds the payment just made.
        JSONObject paid = new JSONObject(API.fees_list("1", "2", "2")).getJSONArray("Data").getJSONObject(0);
        assertEquals(Arrays.asList("April", "1500", "Online", "Ravi Kumar"), Arrays.asList(paid.getString("fees_month"),
                paid.getString("fees_value"), paid.getString("fees_type"), paid.getString("student_name")));
    }

    @Test
    public void a_push_message_posts_a_notification_whose_tap_opens_the_messages() throws Exception {
        Bundle data = new Bundle();
        data.putString("title", "New message");
        data.putString("message", "School closes early today");
        // Robolectric creates the service, and it is handed a message built from a data bundle
        // with title and message fields.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The second message is expected under the same notification id 0, replacing the first
        // rather than adding another.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("School closes early today", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        data.putString("message", "Sports day on Friday");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        shown = shadowOf(notifications).getNotification(0);
        assertEquals("Sports day on Friday", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent starts its activity from the application, so the started
        // intent is read from the application's shadow rather than an activity's.
        shown.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ParentMessagesActivity.class.getName(), tap.getComponent().getClassName());
        // The tapped intent carries the latest message text as an extra.
        assertEquals("Sports day on Friday", tap.getStringExtra("message"));
        // Building the messages screen from that intent checks that the screen opens with its
        // title.
        assertEquals("Message List", Robolectric.buildActivity(ParentMessagesActivity.class, tap).setup().get()
                .getSupportActionBar().getTitle());
    }
}
