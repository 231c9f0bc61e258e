/*
 * Stand-in for the school's backend at http://backend.example/api/..., which can't be had.
 * A small HTTP server on the loopback address. The app reaches it through the JVM's proxy settings
 * (http.proxyHost/http.proxyPort), so requests arrive in absolute form and are served by path.
 * Every answer is computed from what was stored in it before, in memory, for one run.
 * The one admin account and the school's name come from stubs/backend/school.properties.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class SchoolBackend {
    private interface Service {
        JSONObject answer(JSONObject r) throws JSONException;
    }

    private static final String ADMIN = "admin";
    private static final String LOGIN_AGAIN = "Please log in again";
    private final Properties settings = new Properties();
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    /** Login token to ADMIN or to the teacher's id. */
    private final Map<String, String> tokens = new HashMap<>();
    private HttpServer server;

    /** Starts the backend on a free loopback port and points the JVM's HTTP proxy at it. */
    public static SchoolBackend start() {
        SchoolBackend backend = new SchoolBackend();
        try (InputStream in = new FileInputStream("stubs/backend/school.properties")) {
            backend.settings.load(in);
            InetAddress loopback = InetAddress.getLoopbackAddress();
            backend.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            backend.server.createContext("/", backend::serve);
            backend.server.start();
            System.setProperty("http.proxyHost", loopback.getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return backend;
    }

    /** Runs the backend alone until stopped; a client points its HTTP proxy at the printed port. */
    public static void main(String[] args) {
        System.out.println("School backend on 127.0.0.1:" + start().port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private SchoolBackend() {
        // Logins. A parent's authTocken is the student's id: the parent screens send it as student_id.
        services.put("admin_login/service", r -> {
            if (!r.optString("userName").equals(settings.getProperty("admin.username"))
                    || !r.optString("password").equals(settings.getProperty("admin.password")))
                return fail("Invalid username or password");
            return obj("status", "1", "admin_auth", token(ADMIN), "user_type", "1", "school_name", school());
        });
        services.put("teacher_login/service", r -> {
            Map<String, String> t = login("teachers", "user_name", r.optString("userName"), r);
            if (t == null) return fail("Invalid username or password");
            return obj("status", "1", "admin_auth", "", "teacher_auth", token(t.get("id")), "user_type", "2",
                    "school_name", school(), "teacher_id", t.get("id"), "class_id", t.get("class_id"),
                    "section_id", t.get("section_id"), "ClassName", nameOf("classes", t.get("class_id"), "class_name"));
        });
        services.put("parent_ka_login/service", r -> {
            Map<String, String> p = login("parents", "parent_email", r.optString("parent_email"), r);
            if (p == null) return fail("Invalid username or password");
            if (r.has("fcm")) p.put("fcm", r.optString("fcm"));
            return parent(p);
        });
        services.put("parent_login/service", r -> { // the parent's sign-up
            Map<String, String> s = first("students", "class_id", r.optString("classes"),
                    "section_id", r.optString("section_id"), "roll_no", r.optString("roll_no").trim());
            if (s == null) return fail("No student with this roll number in this class and section");
            if (taken(null, "parents", "parent_email", r.optString("parent_email")))
                return fail("This email is already registered");
            return parent(set(insert("parents", r, "parent_email", "password", "fcm"), "student_id", s.get("id")));
        });

        // Classes, sections, subjects
        services.put("class_list/details", r -> isAdmin(r) ? list(table("classes"), "No class added yet") : fail(LOGIN_AGAIN));
        services.put("class_list_all/details", r -> list(map(table("classes"), c -> with(c, "class_id", c.get("id"))), "No class added yet"));
        services.put("class_add/service", r -> {
            if (!isAdmin(r)) return fail(LOGIN_AGAIN);
            if (taken(null, "classes", "class_name", r.optString("class_name"))) return fail("Class Already Exist");
            insert("classes", r, "class_name", "class_fees");
            return ok();
        });
        services.put("class_edit/service", r -> {
            Map<String, String> c = row("classes", r.optString("class_id"));
            if (c == null) return fail("No such class");
            if (taken(c, "classes", "class_name", r.optString("class_name"))) return fail("Class Already Exist");
            return update(c, r, "class_name", "class_fees");
        });
        services.put("class_delete/service", r -> delete("classes", r.optString("class_id"), "class_id", "sections", "subjects", "allotments"));
        services.put("section_list/details", r -> list(where("sections", "class_id", r.optString("class_id")), "No section in this class"));
        services.put("section_table/details", r -> list(map(table("sections"), s -> with(s,
                "class_name", nameOf("classes", s.get("class_id"), "class_name"))), "No section added yet"));
        services.put("section_add/service", r -> {
            if (row("classes", r.optString("class_id")) == null) return fail("No such class");
            if (taken(null, "sections", "section_name", r.optString("section_name"), "class_id", r.optString("class_id")))
                return fail("Section already exists in this class");
            insert("sections", r, "class_id", "section_name");
            return ok();
        });
        services.put("section_edit/service", r -> {
            Map<String, String> s = row("sections", r.optString("section_id"));
            if (s == null) return fail("No such section");
            if (taken(s, "sections", "section_name", r.optString("section_name"), "class_id", s.get("class_id")))
                return fail("Section already exists in this class");
            return update(s, r, "section_name");
        });
        services.put("section_delete/service", r -> delete("sections", r.optString("section_id"), "section_id", "subjects", "allotments"));
        services.put("subject_list/details", r -> list(where("subjects", "class_id", r.optString("class_id", null),
                "section_id", r.optString("section_id", null)), "No subject in this class and section"));
        services.put("subject_table/details", r -> list(map(table("subjects"), s -> with(s,
                "class_name", nameOf("classes", s.get("class_id"), "class_name"),
                "section_name", nameOf("sections", s.get("section_id"), "section_name"))), "No subject added yet"));
        services.put("subject_add/service", r -> {
            Map<String, String> s = row("sections", r.optString("section_id"));
            if (s == null || !s.get("class_id").equals(r.optString("class_id"))) return fail("No such class and section");
            if (taken(null, "subjects", "subject_name", r.optString("subject_name"), "section_id", s.get("id")))
                return fail("Subject already exists in this section");
            insert("subjects", r, "class_id", "section_id", "subject_name", "min_marks", "max_marks");
            return ok();
        });
        services.put("subject_edit/service", r -> {
            Map<String, String> s = row("subjects", r.optString("subject_id"));
            if (s == null) return fail("No such subject");
            if (taken(s, "subjects", "subject_name", r.optString("subject_name"), "section_id", s.get("section_id")))
                return fail("Subject already exists in this section");
            return update(s, r, "subject_name", "min_marks", "max_marks");
        });
        services.put("subject_delete/service", r -> delete("subjects", r.optString("subject_id"), "subject_id", "allotments"));

        // Teachers, their subjects, drivers
        services.put("teacher_list/details", r -> isAdmin(r)
                ? list(map(table("teachers"), t -> without(t, "password")), "No teacher added yet") : fail(LOGIN_AGAIN));
        services.put("teacher_add/service", r -> {
            if (!isAdmin(r)) return fail(LOGIN_AGAIN);
            if (taken(null, "teachers", "user_name", r.optString("user_name"))) return fail("Username already exists");
            if (taken(null, "teachers", "enrollment_id", r.optString("enrollment_id"))) return fail("Enrollment id already exists");
            Map<String, String> other = first("teachers", "section_id", r.optString("section_id"));
            if (other != null && row("sections", other.get("section_id")) != null)
                return fail("This class is already alloted to " + other.get("teacher_name"));
            insert("teachers", r, "enrollment_id", "teacher_name", "user_name", "password", "class_id", "section_id",
                    "fathers_name", "mother_name", "contact_no1", "contact_no2", "vehicle_no", "adhar_no", "pan_no");
            return ok();
        });
        services.put("teacher_allotment/details", r -> {
            Map<String, String> t = row("teachers", r.optString("teacher_id"));
            if (t == null) return fail("No such teacher");
            List<JSONObject> items = items(r);
            if (items.isEmpty()) return fail("No subject chosen");
            for (JSONObject item : items) {
                Map<String, String> s = row("subjects", item.optString("subject_id"));
                if (s == null || !s.get("section_id").equals(r.optString("section_id"))) return fail("No such subject in this class and section");
                if (first("allotments", "subject_id", s.get("id")) != null) return fail(s.get("subject_name") + " is already alloted");
            }
            for (JSONObject item : items) {
                Map<String, String> s = row("subjects", item.optString("subject_id"));
                set(insert("allotments", item, "subject_id"), "teacher_id", t.get("id"), "class_id", s.get("class_id"), "section_id", s.get("section_id"));
            }
            return ok();
        });
        services.put("teacher_allotment_table/details", r -> list(map(table("allotments"), a -> with(a,
                "teacher_name", nameOf("teachers", a.get("teacher_id"), "teacher_name"),
                "class_name", nameOf("classes", a.get("class_id"), "class_name"),
                "section_name", nameOf("sections", a.get("section_id"), "section_name"),
                "subject_name", nameOf("subjects", a.get("subject_id"), "subject_name"))), "No subject alloted yet"));
        services.put("teacher_class_list/details", r -> list(distinct(where("allotments", "teacher_id", r.optString("teacher_id", null)),
                "class_id", "classes", "class_name"), "No class alloted to you"));
        services.put("teacher_section_list/details", r -> list(distinct(where("allotments", "teacher_id", r.optString("teacher_id", null),
                "class_id", r.optString("class_id")), "section_id", "sections", "section_name"), "No section alloted to you in this class"));
        services.put("teacher_get_subject/details", r -> list(distinct(where("allotments", "teacher_id", r.optString("teacher_id", null),
                "class_id", r.optString("class_id", null), "section_id", r.optString("section_id", null)), "subject_id", "subjects", "subject_name"),
                "No subject alloted to you in this class and section"));
        services.put("driver_table/details", r -> list(table("drivers"), "No driver added yet"));
        services.put("driver_add/service", r -> {
            if (!isAdmin(r)) return fail(LOGIN_AGAIN);
            if (taken(null, "drivers", "username", r.optString("username"))) return fail("Username already exist");
            insert("drivers", r, "driver_name", "mother_name", "father_name", "mobile", "address", "adhar_no", "username",
                    "password", "vehicle_no", "current_location");
            return ok();
        });

        // Students
        services.put("add_student/service", r -> {
            if (teacher(r) == null && !isAdmin(r)) return fail(LOGIN_AGAIN);
            Map<String, String> s = row("sections", r.optString("section_id"));
            if (s == null || !s.get("class_id").equals(r.optString("class_id"))) return fail("No such class and section");
            if (taken(null, "students", "roll_no", r.optString("roll_no"), "section_id", s.get("id")))
                return fail("Roll number already exists in this class");
            if (taken(null, "students", "enrollment_no", r.optString("enrollment_no"))) return fail("Enrollment number already exists");
            insert("students", r, "student_name", "father_name", "mother_name", "address", "dob", "adhar_no", "class_id", "section_id",
                    "roll_no", "enrollment_no", "enrollment_date", "contact_no1", "contact_no2", "caste");
            return ok();
        });
        // The class and section both count: the screens ask again, with no section, whenever a class is picked.
        Service classStudents = r -> list(where("students", "class_id", r.optString("class_id"),
                "section_id", r.optString("section_id")), "No student in this class and section");
        services.put("student_list/details", classStudents);
        services.put("student_list_report/details", classStudents);
        services.put("all_student_list/details", r -> list(table("students"), "No student added yet"));
        services.put("student_list_attendence/details", r -> {
            Map<String, String> t = teacher(r);
            return t == null ? fail(LOGIN_AGAIN) : list(where("students", "section_id", t.get("section_id")), "No student in your class");
        });
        services.put("get_all_students/details", r -> { // the students of the teacher's own and alloted sections
            Map<String, String> t = teacher(r);
            if (t == null) return fail(LOGIN_AGAIN);
            Set<String> taught = new HashSet<>();
            taught.add(t.get("section_id"));
            for (Map<String, String> a : where("allotments", "teacher_id", t.get("id"))) taught.add(a.get("section_id"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> s : table("students")) if (taught.contains(s.get("section_id"))) rows.add(s);
            return list(rows, "No student in your classes");
        });

        // Attendance: one record per student, subject and current_date, with the time_stamp of the submit.
        services.put("student_attendence/details", r -> {
            Map<String, String> t = teacher(r);
            if (t == null) return fail(LOGIN_AGAIN);
            String date = r.optString("current_date");
            String time = r.optString("time_stamp");
            Map<String, String> subject = row("subjects", r.optString("subject_id"));
            if (subject == null) return fail("No such subject");
            List<JSONObject> items = items(r);
            if (items.isEmpty()) return fail("No student listed");
            for (JSONObject item : items) {
                if (row("students", item.optString("student_id")) == null) return fail("No such student");
                if (first("attendance", "student_id", item.optString("student_id"), "subject_id", subject.get("id"), "date", date) != null)
                    return fail("Attendance already submitted for " + date);
            }
            for (JSONObject item : items) {
                Map<String, String> s = row("students", item.optString("student_id"));
                set(insert("attendance", item, "student_id", "present", "absent", "leave"), "class_id", s.get("class_id"),
                        "section_id", s.get("section_id"), "subject_id", subject.get("id"), "teacher_id", t.get("id"), "date", date, "time_stamp", time);
            }
            return ok();
        });
        services.put("attendence_list/details", r -> { // student_id carries the roll number
            Map<String, String> s = first("students", "class_id", r.optString("class_id"), "section_id", r.optString("section_id"),
                    "roll_no", r.optString("student_id"));
            if (s == null) return fail("No student with this roll number");
            return list(map(where("attendance", "student_id", s.get("id")), a -> with(a,
                    "subject_name", nameOf("subjects", a.get("subject_id"), "subject_name"))), "No attendance recorded yet");
        });
        services.put("teacher_attendence/service", r -> {
            Map<String, String> t = teacher(r);
            if (t == null) return fail(LOGIN_AGAIN);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            if (first("teacher_attendance", "teacher_id", t.get("id"), "day", day) != null) return fail("Attendance already submitted today");
            set(insert("teacher_attendance", r, "attendence_date"), "teacher_id", t.get("id"), "day", day);
            return ok();
        });
        services.put("teacher_attendence_list/details", r -> {
            Map<String, String> t = row("teachers", r.optString("teacher_id"));
            if (t == null) return fail("No such teacher");
            return list(map(where("teacher_attendance", "teacher_id", t.get("id")), a -> with(a,
                    "teacher_name", t.get("teacher_name"))), "No attendance recorded yet");
        });

        // Results
        services.put("result_upload/details", r -> {
            Map<String, String> subject = row("subjects", r.optString("subject_id"));
            if (subject == null || !subject.get("section_id").equals(r.optString("section_id")))
                return fail("No such subject in this class and section");
            if (row("teachers", r.optString("teacher_id")) == null) return fail("No such teacher");
            List<JSONObject> items = items(r);
            if (items.isEmpty()) return fail("No student listed");
            for (JSONObject item : items) {
                if (row("students", item.optString("student_id")) == null) return fail("No such student");
                if (first("results", "student_id", item.optString("student_id"), "subject_id", subject.get("id"),
                        "result_type", r.optString("result_type")) != null) return fail("Result already uploaded");
            }
            for (JSONObject item : items)
                set(insert("results", item, "student_id", "min_no", "max_no", "obtained_no", "grade"), "result_type", r.optString("result_type"),
                        "teacher_id", r.optString("teacher_id"), "class_id", subject.get("class_id"), "section_id", subject.get("section_id"),
                        "subject_id", subject.get("id"));
            return ok();
        });
        services.put("result_get/details", r -> list(table("results"), "No result uploaded yet"));
        services.put("result_list/details", r -> {
            Map<String, String> s = first("students", "id", r.optString("student_id"), "class_id", r.optString("class_id", null),
                    "section_id", r.optString("section_id", null));
            if (s == null) return fail("No such student");
            JSONObject answer = list(map(where("results", "student_id", s.get("id")), x -> with(x,
                    "subject_name", nameOf("subjects", x.get("subject_id"), "subject_name"), "exam_type", x.get("result_type"))),
                    "No result published yet");
            if (!answer.has("Data")) return answer;
            return put(answer, "CandidateName", s.get("student_name"), "Class", nameOf("classes", s.get("class_id"), "class_name"),
                    "Section", nameOf("sections", s.get("section_id"), "section_name"), "RollNo", s.get("roll_no"),
                    "FatherName ", s.get("father_name"), "MotherName", s.get("mother_name"), "EnrollmentNo", s.get("enrollment_no"),
                    "ContactNo1", s.get("contact_no1"), "ConatctNo2", s.get("contact_no2"));
        });

        // Fees and messages
        services.put("fees_submit/service", r -> {
            Map<String, String> s = row("students", r.optString("student_id"));
            if (s == null) return fail("No such student");
            if (taken(null, "fees", "fees_month", r.optString("fees_month"), "student_id", s.get("id")))
                return fail("Fees for " + r.optString("fees_month") + " already paid");
            set(insert("fees", r, "fees_value", "current_fees_date", "fees_month", "fees_type"), "student_id", s.get("id"),
                    "student_name", s.get("student_name"), "class_id", s.get("class_id"), "section_id", s.get("section_id"));
            return ok();
        });
        services.put("fees_list/details", r -> list(map(where("fees", "student_id", r.optString("student_id", null),
                "class_id", r.optString("class_id", null), "section_id", r.optString("section_id", null)), f -> with(f,
                "class_name", nameOf("classes", f.get("class_id"), "class_name"),
                "section_name", nameOf("sections", f.get("section_id"), "section_name"))), "No fees paid yet"));
        services.put("parent_message/service", r -> {
            Map<String, String> t = row("teachers", r.optString("teacher_id"));
            if (t == null) return fail("No such teacher");
            List<JSONObject> items = items(r);
            if (items.isEmpty()) return fail("No student chosen");
            for (JSONObject item : items) if (row("students", item.optString("student_id")) == null) return fail("No such student");
            for (JSONObject item : items) set(insert("messages", r, "message"), "teacher_id", t.get("id"), "student_id", item.optString("student_id"));
            return ok();
        });
        services.put("parent_message_list/details", r -> list(map(where("messages", "student_id", r.optString("student_id")), m -> with(m,
                "teacher_name", nameOf("teachers", m.get("teacher_id"), "teacher_name"))), "No message yet"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Service service = path.startsWith("/api/") ? services.get(path.substring(5)) : null;
        int code = service == null ? 404 : 200;
        String answer;
        try {
            String body = read(exchange.getRequestBody()).trim();
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            synchronized (this) {
                answer = (service == null ? fail("No such service: " + path) : service.answer(request)).toString();
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
            code = 500;
            answer = "{\"status\":\"0\",\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private String school() {
        return settings.getProperty("school.name", "");
    }

    private String token(String who) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, who);
        return token;
    }

    private boolean isAdmin(JSONObject r) {
        return ADMIN.equals(tokens.get(r.optString("admin_auth")));
    }

    private Map<String, String> teacher(JSONObject r) {
        String id = tokens.get(r.optString("teacher_auth"));
        return ADMIN.equals(id) ? null : row("teachers", id);
    }

    /** The row whose user column matches the name (ignoring case) and whose password matches. */
    private Map<String, String> login(String table, String userColumn, String user, JSONObject r) {
        for (Map<String, String> row : where(table, "password", r.optString("password").trim()))
            if (row.get(userColumn).equalsIgnoreCase(user.trim())) return row;
        return null;
    }

    private JSONObject parent(Map<String, String> p) throws JSONException {
        Map<String, String> s = row("students", p.get("student_id"));
        if (s == null) return fail("The student of this account is no longer listed");
        return obj("status", "1", "userType", "4", "authTocken", s.get("id"), "student_id", s.get("id"),
                "student_name", s.get("student_name"), "roll_no", s.get("roll_no"), "class_id", s.get("class_id"),
                "section_id", s.get("section_id"), "fees", nameOf("classes", s.get("class_id"), "class_fees"),
                "parent_email", p.get("parent_email"));
    }

    // Tables: lists of rows of string columns, each with a string id

    private List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = tables.get(name);
        if (rows == null) tables.put(name, rows = new ArrayList<>());
        return rows;
    }

    /** The rows whose columns equal the given values; a null value filters nothing (the request left that key out). */
    private List<Map<String, String>> where(String table, String... columnsAndValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            boolean match = true;
            for (int i = 0; i < columnsAndValues.length; i += 2)
                if (columnsAndValues[i + 1] != null && !columnsAndValues[i + 1].equals(row.get(columnsAndValues[i]))) match = false;
            if (match) found.add(row);
        }
        return found;
    }

    private Map<String, String> first(String table, String... columnsAndValues) {
        List<Map<String, String>> rows = where(table, columnsAndValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private Map<String, String> row(String table, String id) {
        return id == null ? null : first(table, "id", id);
    }

    private String nameOf(String table, String id, String column) {
        Map<String, String> row = row(table, id);
        return row == null ? "" : row.get(column);
    }

    /** Whether a row other than self (among those the scope selects) holds this value in the column, ignoring case. */
    private boolean taken(Map<String, String> self, String table, String column, String value, String... scope) {
        for (Map<String, String> row : where(table, scope))
            if (row != self && row.get(column).equalsIgnoreCase(value.trim())) return true;
        return false;
    }

    private Map<String, String> insert(String table, JSONObject r, String... columns) {
        int id = lastIds.containsKey(table) ? lastIds.get(table) + 1 : 1;
        lastIds.put(table, id);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(id));
        for (String column : columns) row.put(column, r.optString(column).trim());
        table(table).add(row);
        return row;
    }

    private static JSONObject update(Map<String, String> row, JSONObject r, String... columns) throws JSONException {
        for (String column : columns) row.put(column, r.optString(column).trim());
        return ok();
    }

    /** Removes the row, and the rows of the dependent tables that name it in the column. */
    private JSONObject delete(String table, String id, String column, String... dependents) throws JSONException {
        Map<String, String> row = row(table, id);
        if (row == null) return fail("Already deleted");
        table(table).remove(row);
        for (String dependent : dependents) table(dependent).removeAll(where(dependent, column, id));
        return ok();
    }

    /** One row per distinct id in the column, with the name of the row that id points to. */
    private List<Map<String, String>> distinct(List<Map<String, String>> rows, String column, String table, String nameColumn) {
        Map<String, Map<String, String>> found = new LinkedHashMap<>();
        for (Map<String, String> row : rows)
            found.put(row.get(column), set(new LinkedHashMap<String, String>(), column, row.get(column),
                    nameColumn, nameOf(table, row.get(column), nameColumn)));
        return new ArrayList<>(found.values());
    }

    private static List<Map<String, String>> map(List<Map<String, String>> rows, Function<Map<String, String>, Map<String, String>> f) {
        List<Map<String, String>> mapped = new ArrayList<>();
        for (Map<String, String> row : rows) mapped.add(f.apply(row));
        return mapped;
    }

    private static Map<String, String> set(Map<String, String> row, String... columnsAndValues) {
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        return row;
    }

    private static Map<String, String> with(Map<String, String> row, String... columnsAndValues) {
        return set(new LinkedHashMap<>(row), columnsAndValues);
    }

    private static Map<String, String> without(Map<String, String> row, String column) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.remove(column);
        return copy;
    }

    // Answers

    private static List<JSONObject> items(JSONObject r) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray data = r.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) items.add(data.getJSONObject(i));
        return items;
    }

    private static JSONObject put(JSONObject o, String... keysAndValues) throws JSONException {
        for (int i = 0; i < keysAndValues.length; i += 2) o.put(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    private static JSONObject obj(String... keysAndValues) throws JSONException {
        return put(new JSONObject(), keysAndValues);
    }

    private static JSONObject ok() throws JSONException {
        return obj("status", "1");
    }

    private static JSONObject fail(String message) throws JSONException {
        return obj("status", "0", "message", message);
    }

    /** Data rows with status "1", or status "0" and the message when there are none. */
    private static JSONObject list(List<Map<String, String>> rows, String emptyMessage) throws JSONException {
        if (rows.isEmpty()) return fail(emptyMessage);
        JSONArray data = new JSONArray();
        for (Map<String, String> row : rows) data.put(new JSONObject(row));
        return obj("status", "1").put("Data", data);
    }
}
