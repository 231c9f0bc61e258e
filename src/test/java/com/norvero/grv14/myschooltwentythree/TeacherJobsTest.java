/*
 * Robolectric tests of the teacher's side: logging in, adding a student, taking attendance,
 * entering report-card marks, messaging parents, the teacher's own attendance, and the screens
 * with the backend down. JUnit runs SchoolRun's @Before first, so this class's seed writes to the
 * fresh backend. Each test reaches its screen through open, which logs in, opens the menu and taps
 * one option. Results are read back through ApiCaller, so the class, student and roll ids passed
 * there must match the seed's insertion order.
 */
package com.norvero.grv14.myschooltwentythree;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norvero.grv14.myschooltwentythree.UI.Activity.AddStudentActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.AttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MainActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.MyAttendanceActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.ReportCardActivity;
import com.norvero.grv14.myschooltwentythree.UI.Activity.SendMessageActivity;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.TeacherFragment;
import com.norvero.grv14.myschooltwentythree.UI.Fragment.TeachersOptionFragment;
import com.norvero.grv14.myschooltwentythree.api.ApiCaller;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest extends SchoolRun {
    private static final ApiCaller API = ApiCaller.getCaller();

    /**
     * Class 5 A (ids "1") with Maths and Science, both allotted to its class teacher Asha; students Ravi, Mira and Anil
     * (rolls 1 to 3). Asha also teaches English (id "3") in Class 6 B (ids "2"), allotted first, so Class 5 is her second class.
     */
    @Before
    public void school() throws Exception {
        // Class 5 is added first, so it and its section A take id "1" and its subjects ids "1" and
        // "2". Class 6 B then takes "2", and English takes "3".
        String admin = new JSONObject(API.getAdminLogin("admin", "admin123")).getString("admin_auth");
        API.addClass(admin, "Class 5", "1500");
        API.addSection("1", "A");
        API.addSubject("1", "1", "Maths", "33", "100");
        API.addSubject("1", "1", "Science", "33", "100");
        API.addClass(admin, "Class 6", "1600");
        API.addSection("2", "B");
        API.addSubject("2", "2", "English", "33", "100");
        // The teacher is added as class teacher of class and section "1". The allotments below
        // give her subjects in two classes.
        API.getAddTeacher(admin, "T-1", "Asha Rao", "asha", "asha123", "1", "1", "", "", "9800000001", "", "", "", "");
        // Class 6's allotment comes first, which puts Class 5 second in the teacher's class list;
        // the report-card test picks it at index 1.
        API.teacherAlotment(new ArrayList<>(Arrays.asList("3")), "1", "2", "2");
        API.teacherAlotment(new ArrayList<>(Arrays.asList("1", "2")), "1", "1", "1");
        String teacher = new JSONObject(API.getTeacherLogin("asha", "asha123")).getString("teacher_auth");
        // Students take rolls 1 to 3 in class "1", in this order, which is also the student id
        // order the API read-backs use.
        API.getAddStudent(teacher, "", "Ravi Kumar", "Mohan Kumar", "Sita Kumar", "Main Road", "2014-03-02", "123412341234",
                "1", "1", "1", "EN-1", "2020-04-01", "9800000002", "9800000003", "General");
        API.getAddStudent(teacher, "", "Mira Das", "Arun Das", "Lata Das", "Hill Road", "2014-05-06", "432143214321",
                "1", "2", "1", "EN-2", "2020-04-01", "9800000004", "9800000005", "General");
        API.getAddStudent(teacher, "", "Anil Sen", "Ajay Sen", "Rita Sen", "Park Road", "2014-07-08", "567856785678",
                "1", "3", "1", "EN-3", "2020-04-01", "9800000006", "9800000007", "General");
    }

    /** MainActivity's Teacher tab, filled and submitted. */
    static MainActivity login(String id, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Index 1 is the Teacher tab, and its continue button has its own id.
        idle();
        View form = LoginTest.fragment(main, TeacherFragment.class).getView();
        ((EditText) form.findViewById(R.id.faculty_id)).setText(id);
        ((EditText) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.continues_teacher).performClick();
        idle();
        return main;
    }

    private static RecyclerView options(MainActivity menu) {
        return LoginTest.fragment(menu, TeachersOptionFragment.class).getView().findViewById(R.id.main_recycler);
    }

    /** The screen that a teacher menu option opens, after Asha's login. */
    private static <T extends Activity> T open(String option, Class<T> screen) {
        // Logs in through the app on every call and fails unless the option opens the expected
        // screen class.
        MainActivity menu = next(login("asha", "asha123"), MainActivity.class);
        tapRow(options(menu), option);
        return next(menu, screen);
    }

    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    /** Kiran's whole form, with the roll number given, submitted. */
    private static void fill(View v, String roll) {
        type(v, R.id.name, "Kiran Rao");
        type(v, R.id.fathers_name, "Vijay Rao");
        type(v, R.id.mother_name, "Uma Rao");
        type(v, R.id.address, "Lake Street");
        type(v, R.id.dob, "2014-01-15");
        type(v, R.id.adhar_no, "111122223333");
        type(v, R.id.roll_no, roll);
        // The enrollment number follows the roll: "4" gives "EN40". A refused submit is therefore
        // down to the roll number, not a repeated enrollment number.
        type(v, R.id.enrollment_no, "EN" + roll + "0");
        type(v, R.id.enrollment_date, "2020-04-01");
        type(v, R.id.contact_no1, "9800000008");
        type(v, R.id.contact_no2, "9800000009");
        type(v, R.id.caste, "General");
        click(v.findViewById(R.id.submit));
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    @Test
    public void teacher_login_opens_the_teacher_menu_and_a_wrong_password_is_refused() {
        // A refused login leaves the first screen open, while the correct one finishes it and
        // starts the menu.
        MainActivity refused = login("asha", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        MainActivity main = login("asha", "asha123");
        assertTrue(main.isFinishing());
        MainActivity menu = next(main, MainActivity.class);
        assertEquals("Green Valley School", menu.getSupportActionBar().getTitle());
        // Five options, each with a title and a subtitle, in menu order. The trailing space in one
        // subtitle is part of the shown text.
        assertEquals(Arrays.asList("Add Student", "Add Students of Your Class", "Attendance", "Submit Student Attendance ",
                "Report Card", "Make Report Card Of Students", "Message Parents", "Message Parents About Performance",
                "Your Attendance", "Submit Your Attendance to School"), listed(options(menu)));
    }

    @Test
    public void add_student_adds_to_the_teachers_class_and_refuses_an_empty_name_and_a_used_roll_number() throws Exception {
        AddStudentActivity form = open("Add Student", AddStudentActivity.class);
        View v = form.getWindow().getDecorView();
        // The class shown is the one the teacher was added with, although Class 6 was allotted to
        // her first.
        assertEquals("Class 5", ((TextView) form.findViewById(R.id.class_name)).getText().toString());
        // An empty submit shows an inline error rather than a toast, so the error is read from the
        // screen.
        click(form.findViewById(R.id.submit));
        assertTrue(shown(form).contains("Enter student name"));
        fill(v, "4");
        assertEquals("Student Added", ShadowToast.getTextOfLatestToast());
        // The new student is the fourth record, at index 3, after the three seeded ones.
        JSONObject added = data(API.TeachergetStudents("1", "1")).getJSONObject(3);
        assertEquals(Arrays.asList("Kiran Rao", "4"), Arrays.asList(added.getString("student_name"), added.getString("roll_no")));
        // Roll 2 belongs to the second seeded student, so this submit is refused and the count
        // stays at four.
        fill(v, "2");
        assertEquals("Roll number already exists in this class", ShadowToast.getTextOfLatestToast());
        assertEquals(4, data(API.TeachergetStudents("1", "1")).length());
    }

    @Test
    public void attendance_submits_one_absent_and_the_others_present_for_the_chosen_subject() throws Exception {
        AttendanceActivity attendance = open("Attendance", AttendanceActivity.class);
        RecyclerView students = attendance.findViewById(R.id.students);
        // Each row lists the roll, the name, the first contact number and the three choice
        // buttons.
        assertEquals(Arrays.asList("1", "Ravi Kumar", "9800000002", "Present", "Absent", "Leave",
                "2", "Mira Das", "9800000004", "Present", "Absent", "Leave",
                "3", "Anil Sen", "9800000006", "Present", "Absent", "Leave"), listed(students));
        ((Spinner) attendance.findViewById(R.id.select_subject)).setSelection(1);
        // Subject index 1 is the second subject, Science, which is what the stored rows name.
        idle();
        // Only the second student is marked absent. The others keep the default, which the stored
        // rows show as present.
        click(row(students, "Mira Das").findViewById(R.id.absent));
        click(attendance.findViewById(R.id.submit));
        assertEquals("Attendance Submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(attendance.isFinishing());
        // The date is formatted in the JVM's default time zone and compared with what the app
        // stored for today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String roll : new String[]{"1", "2", "3"}) {
            JSONArray rows = data(API.attendance_parent("1", "1", roll));
            assertEquals(1, rows.length());
            JSONObject r = rows.getJSONObject(0);
            assertEquals(roll.equals("2") ? Arrays.asList("Science", today, "0", "1", "0") : Arrays.asList("Science", today, "1", "0", "0"),
                    Arrays.asList(r.getString("subject_name"), r.getString("date"), r.getString("present"), r.getString("absent"), r.getString("leave")));
            // The time stamp is today's date followed by a time of day in hours, minutes and
            // seconds.
            assertTrue(r.getString("time_stamp").matches(today + " \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    @Test
    public void attendance_keeps_each_students_choice_when_a_long_list_scrolls() throws Exception {
        // Nine more students, rolls 4 to 12, make the list longer than the short viewport used
        // below.
        String teacher = new JSONObject(API.getTeacherLogin("asha", "asha123")).getString("teacher_auth");
        for (int roll = 4; roll <= 12; roll++) {
            // Each identity and contact number appends 10 plus the roll (roll 4 appends 14),
            // keeping them distinct per student.
            API.getAddStudent(teacher, "", "Student " + roll, "F", "M", "Road", "2014-01-01", "9999000000" + (10 + roll),
                    "1", "" + roll, "1", "EN-" + roll, "2020-04-01", "98100000" + (10 + roll), "", "General");
        }
        AttendanceActivity attendance = open("Attendance", AttendanceActivity.class);
        RecyclerView students = attendance.findViewById(R.id.students);
        // Marked while row() has the list laid out 5000 pixels tall, so the row is found before
        // any views are recycled.
        click(row(students, "Mira Das").findViewById(R.id.absent));
        // A phone-sized list, scrolled to its end: rows that left the screen are reused for later students.
        students.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        students.layout(0, 0, 1080, 600);
        students.scrollBy(0, 3000);
        idle();
        // The submit must still carry the second student's absence and mark the other eleven
        // present, even though their row views were rebound.
        click(attendance.findViewById(R.id.submit));
        assertEquals("Attendance Submitted", ShadowToast.getTextOfLatestToast());
        for (int roll = 1; roll <= 12; roll++) {
            JSONArray rows = data(API.attendance_parent("1", "1", "" + roll));
            assertEquals(1, rows.length());
            assertEquals(roll == 2 ? "1" : "0", rows.getJSONObject(0).getString("absent"));
        }
    }

    @Test
    public void report_card_adds_the_results_once_and_refuses_marks_above_100() throws Exception {
        ReportCardActivity card = open("Report Card", ReportCardActivity.class);
        // A submit before marks, class and subject are set is refused with a message on the
        // screen.
        click(card.findViewById(R.id.submit));
        assertTrue(shown(card).contains("Report card not avaliable"));
        RecyclerView rows = scienceRows(card);
        // Each row shows the name, the minimum and maximum just set, and the hints of the empty
        // mark and grade fields.
        assertEquals(Arrays.asList("Ravi Kumar", "33", "100", "Marks", "Grade", "Mira Das", "33", "100", "Marks", "Grade",
                "Anil Sen", "33", "100", "Marks", "Grade"), listed(rows));
        // 120 is above the maximum of 100, so the screen shows an error and nothing is stored.
        marks(card, rows, "120");
        assertTrue(shown(card).contains("Enter valid marks"));
        marks(card, rows, "88");
        assertEquals("Result Added", ShadowToast.getTextOfLatestToast());
        // The stored result uses the first term, "FA 1", and the grade exactly as typed.
        JSONObject ravi = data(API.parent_result("1", "1", "1")).getJSONObject(0);
        assertEquals(Arrays.asList("Science", "FA 1", "33", "100", "88", "B"), Arrays.asList(ravi.getString("subject_name"),
                ravi.getString("result_type"), ravi.getString("min_no"), ravi.getString("max_no"), ravi.getString("obtained_no"), ravi.getString("grade")));
        // A second upload for the same students, class and subject is refused whatever the new
        // mark, and the count stays at one.
        marks(card, rows, "90");
        assertTrue(shown(card).contains("Result already exist"));
        assertEquals(1, data(API.parent_result("1", "1", "1")).length());
    }

    /** Marks 33 to 100 set, Class 5 A and Science picked: the rows of its students. */
    private static RecyclerView scienceRows(ReportCardActivity card) {
        // The minimum and maximum are entered first and applied with the Set button, whose toast
        // is checked next.
        type(card.getWindow().getDecorView(), R.id.min_marks_, "33");
        type(card.getWindow().getDecorView(), R.id.max_marks_, "100");
        click(card.findViewById(R.id.set_marks_btn));
        assertEquals("All max min set", ShadowToast.getTextOfLatestToast());
        ((Spinner) card.findViewById(R.id.select_class)).setSelection(1);
        // Class index 1 is Class 5, the teacher's second class. Each idle lets the choice load the
        // next spinner's list before it is used.
        idle();
        ((Spinner) card.findViewById(R.id.select_section)).setSelection(0);
        idle();
        ((Spinner) card.findViewById(R.id.select_subject)).setSelection(1);
        // Subject index 1 is Science, the class's second subject.
        idle();
        return card.findViewById(R.id.subjects);
    }

    @Test
    public void report_card_and_your_attendance_say_check_internet_when_the_backend_does_not_answer() {
        ReportCardActivity card = open("Report Card", ReportCardActivity.class);
        RecyclerView rows = scienceRows(card);
        // A fresh first screen shows the teacher menu because the login done by open carries over.
        // It is built while the backend still answers.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        backendDown();
        // The rows were loaded before the backend stopped, so only the upload itself fails.
        marks(card, rows, "88"); // the result upload
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        // The typed marks stay in the rows after the failed upload.
        assertTrue(listed(rows).containsAll(Arrays.asList("Ravi Kumar", "88", "B")));
        ((Spinner) card.findViewById(R.id.select_class)).setSelection(0); // the subject and student lists
        idle();
        click(card.findViewById(R.id.set_marks_btn)); // Reset, then Set again: the class list
        type(card.getWindow().getDecorView(), R.id.min_marks_, "33");
        type(card.getWindow().getDecorView(), R.id.max_marks_, "100");
        click(card.findViewById(R.id.set_marks_btn));
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        // The failures leave the screen open.
        assertFalse(card.isFinishing());
        tapRow(options(menu), "Your Attendance"); // its attendance list, then its submit
        MyAttendanceActivity mine = next(menu, MyAttendanceActivity.class);
        click(mine.findViewById(R.id.submit));
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        // The submit button stays visible after a failed submit, unlike after the successful one
        // in the last test.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.submit).getVisibility());
    }

    /** Ravi's mark as given, 70 for the others, grade B for all; submitted. */
    private static void marks(ReportCardActivity card, RecyclerView rows, String ravi) {
        // Each row is looked up by the student's name, so the list order does not matter. The
        // grade is typed rather than computed.
        for (String student : new String[]{"Ravi Kumar", "Mira Das", "Anil Sen"}) {
            type(row(rows, student), R.id.obtained, student.equals("Ravi Kumar") ? ravi : "70");
            type(row(rows, student), R.id.grade, "B");
        }
        click(card.findViewById(R.id.submit));
    }

    @Test
    public void message_parents_sends_to_the_picked_students_and_refuses_an_empty_message() throws Exception {
        SendMessageActivity send = open("Message Parents", SendMessageActivity.class);
        click(send.findViewById(R.id.students));
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker lists the three students of the class.
        assertEquals(3, pick.getListView().getCount());
        // Picking positions 0 and 2 checks the first and third students. Their names then show
        // joined by a comma and a space.
        pick.getListView().performItemClick(null, 0, 0);
        pick.getListView().performItemClick(null, 2, 2);
        click(pick.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(shown(send).contains("Ravi Kumar, Anil Sen"));
        click(send.findViewById(R.id.send));
        // An empty message is refused with an inline error, and nothing is sent.
        assertTrue(shown(send).contains("Enter message"));
        type(send.getWindow().getDecorView(), R.id.message, "Parents meeting on Friday");
        click(send.findViewById(R.id.send));
        assertEquals("Message Sent", ShadowToast.getTextOfLatestToast());
        // Student ids 1 and 3 are the picked students, and each holds the message with the
        // sender's name.
        for (String student : new String[]{"1", "3"}) {
            JSONObject got = data(API.ParentMessageList(student)).getJSONObject(0);
            assertEquals(Arrays.asList("Asha Rao", "Parents meeting on Friday"), Arrays.asList(got.getString("teacher_name"), got.getString("message")));
        }
        // For the unpicked second student, the answer carries a message field instead of a data
        // list.
        assertEquals("No message yet", new JSONObject(API.ParentMessageList("2")).getString("message"));
    }

    @Test
    public void your_attendance_is_submitted_once_a_day() {
        MyAttendanceActivity mine = open("Your Attendance", MyAttendanceActivity.class);
        click(mine.findViewById(R.id.submit));
        assertEquals("Attendance Submitted", ShadowToast.getTextOfLatestToast());
        // A successful submit opens the menu again, and the screen is reopened from it.
        MainActivity menu = next(mine, MainActivity.class);
        tapRow(options(menu), "Your Attendance");
        MyAttendanceActivity again = next(menu, MyAttendanceActivity.class);
        // On the same day, the reopened screen hides its submit button and says the attendance was
        // already submitted.
        assertEquals(View.GONE, again.findViewById(R.id.submit).getVisibility());
        assertTrue(shown(again).contains("Attendance already submitted today"));
    }
}
