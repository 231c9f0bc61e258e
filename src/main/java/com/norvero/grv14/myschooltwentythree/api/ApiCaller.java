/*
 * Builds JSON request bodies for a school backend and posts each one through
 * ServerInteractor.httpServerPost, one fixed endpoint per method, covering classes, sections,
 * subjects, students, teachers, drivers, attendance, fees, results and parent messages. Every
 * method follows the same path: it fills a fresh JSONObject from its parameters, serializes it
 * with toString, pairs it with its endpoint and returns the reply string unchanged. All status
 * checks and parsing therefore happen in the callers. Callers get the single instance through
 * getCaller, and the request methods read only their parameters and locals, so calls share no
 * state and may come in any order. Methods that take lists put one small object per item into a
 * JSON array under the key data.
 */
package com.norvero.grv14.myschooltwentythree.api;

import android.app.Activity;
import android.content.SharedPreferences;

import com.norvero.grv14.myschooltwentythree.Bean.Attendance_Bean_;
import com.norvero.grv14.myschooltwentythree.Bean.ReportCardBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor is private, so getCaller is the only place an instance comes from.
 */
public class ApiCaller {
    /**
     * Holds the same string as MyPREF, so code that uses either constant gets the same name.
     */
    public static final String MyPREFERENCES = "MyPrefs" ;
    Activity activity;
    /**
     * Set by getCaller on its first call and never cleared afterwards, so it then holds the one
     * instance for the life of the class.
     */
    private static ApiCaller apiCaller;
    private SharedPreferences preferences;

    public static final String MyPREF = "MyPrefs";
    SharedPreferences sharedpreferences;



    /**
     * Private so that no caller can create a second instance alongside the one getCaller hands
     * out.
     */
    private ApiCaller() {

    }

    // Lazily created single instance
    public static ApiCaller getCaller() {
        // The first call creates the instance. Every later call skips this branch and returns that
        // same object, because nothing in the class sets the field back to null.
        if(apiCaller == null) {
            apiCaller = new ApiCaller();
        }
        return apiCaller;
    }

    /**
     * Posts the student, class and section ids together. Because accumulate with a null value
     * stores nothing, a null argument simply leaves its key out of the body rather than sending a
     * JSON null.
     */
    public String fees_list(String student_id,String class_id,String section_id){
        JSONObject jsonObject = new JSONObject();
        // Each key is accumulated exactly once on a fresh object, so accumulate acts like put
        // here. Accumulating the same key a second time would turn its value into a JSON array
        // instead of replacing it.
        try {
            jsonObject.accumulate("student_id",student_id);
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id",section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toString gives compact JSON; for ids 5, 2 and 1 the body carries "student_id":"5",
        // "class_id":"2" and "section_id":"1" as string values.
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/fees_list/details";
        // Whatever httpServerPost returns, including any value it uses to signal a failure, is
        // handed straight back to the caller without inspection.
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;

    }
    /**
     * Sends the two credentials under userName and password. The teacher and driver logins build
     * exactly the same two-key body and differ only in the endpoint they post to.
     */
    public String getAdminLogin(String userName, String password){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userName", userName);
            jsonObject.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/admin_login/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Produces the same body as getAdminLogin; only the endpoint differs.
     */
    public String getTeacherLogin(String userName, String password){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userName", userName);
            jsonObject.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_login/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Again the same userName and password body as the admin and teacher logins, posted to a third
     * endpoint.
     */
    public String getDriverLogin(String userName, String password){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("userName", userName);
            jsonObject.accumulate("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/driver_login/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Parents identify by email rather than a user name. The email parameter goes out as
     * parent_email and fcm_id as fcm, alongside the password.
     */
    public String getParentLogin(String email, String password,String fcm_id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("parent_email", email);
            jsonObject.accumulate("password", password);
            jsonObject.accumulate("fcm", fcm_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/parent_ka_login/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }


    /**
     * The token, sent as teacher_auth, is the only input. No class or section id is included in
     * this request.
     */
    public String getStudentList(String authToken){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_auth",authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/student_list_attendence/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }

    /**
     * Takes no input and always sends status set to the string "0". It posts to the same endpoint
     * as getClasses_list_table, which sends is_active instead.
     */
    public String getClasses(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("status", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_list_all/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Uses the same endpoint as getClasses but sends the caller's value under is_active, so the
     * two methods differ only in which key and value the server receives.
     */
    public String getClasses_list_table(String is_active){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", is_active);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_list_all/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }


    /**
     * The fees_class parameter is sent under class_fees, the same key edit_Class uses for the fee.
     * The admin token travels in the same body as the new class data.
     */
    public String addClass(String admin_auth,String class_name,String fees_class){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth",admin_auth);
            jsonObject.accumulate("class_name",class_name);
            jsonObject.accumulate("class_fees",fees_class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_add/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * No token is sent with this request. The new section is linked to its class only through
     * class_id.
     */
    public String addSection(String classID,String sectionName){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id",classID);
            jsonObject.accumulate("section_name",sectionName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/section_add/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Marks travel as strings exactly as given, with no numeric check and no comparison of minimum
     * against maximum. For example, a minimum of 33 and a maximum of 100 arrive as "33" and "100".
     */
    public String addSubject(String class_id,String section_id,String subject_name,String min_marks,String max_marks){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("subject_name",subject_name);
            jsonObject.accumulate("min_marks",min_marks);
            jsonObject.accumulate("max_marks",max_marks);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/subject_add/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Sends one student's class, section and student ids. fees_list and parent_result send the
     * same three keys, each to its own endpoint.
     */
    public String attendance_parent(String class_id,String section_id,String student_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("student_id",student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/attendence_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * All eight values, including the amount and both date fields, are forwarded as strings in
     * whatever format the caller uses; nothing is parsed first. Because every parameter is a
     * String, swapping two arguments still compiles, so callers must keep to the signature order.
     */
    public String submitFees(String student_id,String fees_value,String current_fees_date,String fees_month,String fees_type,String class_id,String section_id,String student_name){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id",student_id);
            jsonObject.accumulate("fees_value",fees_value);
            jsonObject.accumulate("current_fees_date",current_fees_date);
            jsonObject.accumulate("fees_month",fees_month);
            jsonObject.accumulate("fees_type",fees_type);
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("student_name",student_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/fees_submit/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Sends one teacher, class and section together with a list of subject ids, so a single call
     * links that teacher to several subjects at once.
     */
    public String teacherAlotment(ArrayList<String> subject_ids,String teacher_id,String class_id,String section_id){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("teacher_id",teacher_id);
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);

            // Each subject id becomes its own one-key object. For example, ["3","7"] is sent as
            // data: [{"subject_id":"3"},{"subject_id":"7"}]. Duplicates are kept, and an empty
            // list sends an empty array.
            JSONArray jsonArray = new JSONArray();
            // A null subject_ids list throws a NullPointerException, which the JSONException
            // handler does not catch, so nothing is posted. A null element becomes an empty object
            // {}, because accumulate with null stores nothing.
            for(String ab : subject_ids){
                JSONObject obj = new JSONObject();
                obj.accumulate("subject_id",ab );
                jsonArray.put(obj);
            }
            // The array is attached only after the loop finishes, so the complete list goes out
            // under data in a single request.
            jsonObject.accumulate("data",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_allotment/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Sends the batch header once (teacher token, date, class, section, subject and timestamp)
     * followed by one entry per student. Every student in a call therefore shares the same date
     * and subject.
     */
    public String submitAttendance(ArrayList<Attendance_Bean_> studentlist, String auth_token, String class_id, String section_id, String current_date, String subject_id,String time_stamp){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.accumulate("teacher_auth",auth_token);
            jsonObject.accumulate("current_date",current_date);
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("subject_id",subject_id);
            jsonObject.accumulate("time_stamp",time_stamp);

            JSONArray jsonArray = new JSONArray();
            // Each Attendance_Bean_ contributes student_id plus its present, absent and leave
            // values, copied as the getters return them. Nothing here checks that the three values
            // agree. A null list throws a NullPointerException before any request is made.
            for(Attendance_Bean_ ab : studentlist){
                JSONObject obj = new JSONObject();
                obj.accumulate("student_id",ab.getId() );
                obj.accumulate("present",ab.getPresent());
                obj.accumulate("absent",ab.getAbsent());
                obj.accumulate("leave",ab.getLeave());
                jsonArray.put(obj);
            }
            // An empty student list still posts the header, with data as an empty array.
            jsonObject.accumulate("data",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/student_attendence/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Several parameters are renamed on the wire: id goes as enrollment_id, name as teacher_name,
     * username as user_name and classes as class_id. With fourteen String parameters, arguments
     * passed in the wrong order still compile and are sent under the wrong keys.
     */
    public String getAddTeacher(String authToken, String id, String name, String username, String password, String classes, String section_id, String father_name, String mother_name, String contact_number, String contact_number2, String vehicle_number, String adhar_card, String pan_card){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth", authToken);
            jsonObject.accumulate("enrollment_id", id);
            jsonObject.accumulate("teacher_name", name);
            jsonObject.accumulate("user_name",username);
            jsonObject.accumulate("password", password);
            jsonObject.accumulate("class_id", classes);
            jsonObject.accumulate("section_id", section_id);
            jsonObject.accumulate("fathers_name", father_name);
            jsonObject.accumulate("mother_name", mother_name);
            jsonObject.accumulate("contact_no1", contact_number);
            jsonObject.accumulate("contact_no2",contact_number2);
            jsonObject.accumulate("vehicle_no",vehicle_number);
            jsonObject.accumulate("adhar_no",adhar_card);
            jsonObject.accumulate("pan_no", pan_card);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_add/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * The initial current_location is sent in whatever string form the caller supplies. Both
     * getUploadLocation overloads later send the same key to their endpoint.
     */
    public String getAddDriver(String authToken, String driver_name, String mother_name, String father_name, String mobile, String address, String adhar_no, String username, String password, String vehicle_no, String current_location){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth", authToken);
            jsonObject.accumulate("driver_name", driver_name);
            jsonObject.accumulate("mother_name", mother_name);
            jsonObject.accumulate("father_name",father_name);
            jsonObject.accumulate("mobile", mobile);
            jsonObject.accumulate("address", address);
            jsonObject.accumulate("adhar_no",adhar_no);
            jsonObject.accumulate("username",username);
            jsonObject.accumulate("password",password);
            jsonObject.accumulate("vehicle_no", vehicle_no);
            jsonObject.accumulate("current_location", current_location);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/driver_add/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }

    /**
     * Sends classes under the key classes, whereas getAddStudent uses class_id, and sends section
     * as section_id. mother_name is the last parameter but is just another key in the body, so its
     * position in the body does not matter.
     */
    public String getParentSignUp(String password, String parent_email, String student_name, String father_name, String classes, String roll_no, String section, String fcm,String mother_name){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("password", password);
            jsonObject.accumulate("parent_email", parent_email);
            jsonObject.accumulate("student_name", student_name);
            jsonObject.accumulate("father_name", father_name);
            jsonObject.accumulate("mother_name",mother_name);
            jsonObject.accumulate("classes",classes);
            jsonObject.accumulate("roll_no",roll_no);
            jsonObject.accumulate("section_id",section);
            jsonObject.accumulate("fcm", fcm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/parent_login/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Identifies the driver by user_id, which is sent under the key id. The three-argument
     * overload posts to the same endpoint but identifies by username and password; Java picks
     * between the two by the number of arguments.
     */
    public String getUploadLocation(String user_id, String current_location){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("id", user_id);
            jsonObject.accumulate("current_location", current_location);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/driver_upload_location/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Carries the credentials in place of an id, so each location update includes its own
     * identification and needs no earlier login call from this class.
     */
    public String getUploadLocation(String id, String pass, String current_location){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("username", id);
            jsonObject.accumulate("password", pass);
            jsonObject.accumulate("current_location", current_location);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/driver_upload_location/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }

    /**
     * Sends both teacher_auth and admin_auth, so the same method serves either kind of caller.
     * Passing null for the token that does not apply leaves that key out of the body. classes goes
     * out as class_id.
     */
    public String getAddStudent(String teacher_auth,String admin_auth, String student_name, String father_name, String mother_name, String address, String dob, String adhar_no, String classes, String roll_no, String section_id, String enrollment_no, String enrollment_date, String contact_no1, String contact_no2, String caste){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_auth",teacher_auth);
            jsonObject.accumulate("admin_auth", admin_auth);
            jsonObject.accumulate("student_name", student_name);
            jsonObject.accumulate("father_name", father_name);
            jsonObject.accumulate("mother_name",mother_name);
            jsonObject.accumulate("address", address);
            jsonObject.accumulate("dob", dob);
            jsonObject.accumulate("adhar_no",adhar_no);
            jsonObject.accumulate("class_id",classes);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("roll_no", roll_no);
            jsonObject.accumulate("enrollment_no",enrollment_no);
            jsonObject.accumulate("enrollment_date", enrollment_date);
            jsonObject.accumulate("contact_no1",contact_no1);
            jsonObject.accumulate("contact_no2",contact_no2);
            jsonObject.accumulate("caste",caste);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/add_student/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
/**
 * Sends only the admin token, under admin_auth, and returns the raw class-list response.
 * getClasses reaches a different endpoint without any token.
 */
public String getClass_id(String auth_token){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth",auth_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;

    }
    /**
     * Sections are requested per class, so a class id taken from one of the class-list responses
     * has to be known before this call.
     */
    public String getSections(String class_id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id",class_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/section_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;



    }
    /**
     * Returns a teacher list for the admin token. getTeachers_list sends an is_active value to a
     * different endpoint instead.
     */
    public String getTeachers(String auth_token) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth", auth_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }


    /**
     * The argument is sent under is_active, not as a driver id, despite its name.
     */
    public String getDriver(String id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/driver_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }


    /**
     * Forwards its single argument unchanged under is_active, with no default value. A null
     * argument therefore sends an empty object {}.
     */
    public String getTeachers_list(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/all_teacher_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Same single-key is_active body as the other table methods, posted to the section table
     * endpoint.
     */
    public String getSection_table(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/section_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }

    /**
     * Sends class and section together. TeachergetSubjects adds teacher_id and posts to its own
     * endpoint.
     */
    public String getSubjects(String class_id,String section_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/subject_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Forwards its argument under is_active exactly like the other table methods; only the
     * endpoint differs.
     */
    public String getSubjects_table(String id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/subject_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }

    /**
     * Final step of the teacher's sequence: it needs a class id and a section id from the two
     * earlier list calls, plus the teacher id.
     */
    public String TeachergetSubjects(String teacher_id,String class_id,String section_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", teacher_id);
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_get_subject/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Sends subject, class and section. TeachergetStudents sends only class and section, to a
     * different endpoint.
     */
    public String TeachergetStudent(String subject_id,String class_id,String section_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("subject_id", subject_id);
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/student_list_report/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Lists students by class and section alone; no subject or token is included.
     */
    public String TeachergetStudents(String class_id,String section_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/student_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }

    /**
     * First step of the teacher's sequence. The class list from this call supplies the class_id
     * for TeachergetSection_list, whose section then feeds TeachergetSubjects.
     */
    public String TeachergetClass_list(String teacher_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", teacher_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_class_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Sends exactly the same teacher_id body to the same endpoint as getTeachersAttendanceList, so
     * for the same id both methods make an identical request.
     */
    public String TeacherAttendanceList(String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_attendence_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;


    }
   /**
    * The message and teacher_id go once at the top level, and each student id becomes
    * {"student_id": id} inside data. One call therefore sends the same text to every listed
    * student.
    */
   public String ParentMessage(ArrayList<String> student_list,String message,String teacher_id){

       JSONObject jsonObject = new JSONObject();
       try {
           jsonObject.accumulate("teacher_id", teacher_id);
           jsonObject.accumulate("message",message);
           JSONArray jsonArray = new JSONArray();
           // A null student_list throws a NullPointerException, which the handler below does not
           // catch. Repeated ids are not removed and appear once for each time they occur.
           for(String ab : student_list){
               JSONObject obj = new JSONObject();
               obj.accumulate("student_id",ab );
               jsonArray.put(obj);
           }
           jsonObject.accumulate("data",jsonArray);
       } catch (JSONException e) {
           e.printStackTrace();
       }
       String jsonData = jsonObject.toString();
       String url = "http://backend.example/api/parent_message/service";
       String returnData = ServerInteractor.httpServerPost(jsonData, url);
       return returnData;

    }
    /**
     * Fetches messages for one student id; no token or teacher id is sent.
     */
    public String ParentMessageList(String student_id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id", student_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/parent_message_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }


    /**
     * Second step of the teacher's sequence: it takes the class_id chosen from
     * TeachergetClass_list's response.
     */
    public String TeachergetSection_list(String teacher_id,String class_id) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", teacher_id);
            jsonObject.accumulate("class_id", class_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_section_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }
    /**
     * Sends only the class id, with no token. Whether the delete succeeded has to be read from the
     * returned string.
     */
    public String Delete_class(String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_delete/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * Same one-key, no-token body shape as Delete_class, keyed by section_id.
     */
    public String Delete_section(String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("section_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/section_delete/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * Same shape again, keyed by subject_id.
     */
    public String Delete_subject(String id){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("subject_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/subject_delete/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * Pairs the section id with its new name. No class_id is sent, so the section is identified by
     * its own id alone.
     */
    public String edit_section(String id,String name){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("section_id", id);
            jsonObject.accumulate("section_name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/section_edit/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * The body always carries all four fields as passed. This method can send fewer only when the
     * caller passes null, which drops that key from the body.
     */
    public String edit_subject(String id,String name,String min_marks,String max_marks){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("subject_id", id);
            jsonObject.accumulate("subject_name", name);
            jsonObject.accumulate("min_marks", min_marks);
            jsonObject.accumulate("max_marks", max_marks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/subject_edit/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * The fee goes under class_fees, the same key addClass uses, so the fee is sent under one key
     * name whether a class is added or edited.
     */
    public String edit_Class(String id,String name,String fees){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id", id);
            jsonObject.accumulate("class_name", name);
            jsonObject.accumulate("class_fees", fees);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/class_edit/service";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
    /**
     * The date is sent under attendence_date in the caller's format, together with the teacher
     * token.
     */
    public String TeacherAttendance(String auth_token,String date){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_auth",auth_token);
            jsonObject.accumulate("attendence_date",date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_attendence/service";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;


    }
    /**
     * Sends the same three ids as fees_list and attendance_parent, to the result-list endpoint.
     */
    public String parent_result(String student_id,String class_id,String section_id){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("student_id",student_id);
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/result_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }

    /**
     * Sends the header once (result type, teacher, class, section and subject), so every row in
     * one upload belongs to that single subject and result type.
     */
    public String resultUpload(ArrayList<ReportCardBean> arrayList,String teacher_id,String class_id,String section_id,String subject_id,String result_type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("result_type",result_type);
            jsonObject.accumulate("teacher_id",teacher_id);
            jsonObject.accumulate("class_id",class_id);
            jsonObject.accumulate("section_id",section_id);
            jsonObject.accumulate("subject_id",subject_id);

            JSONArray jsonArray = new JSONArray();
            // Each ReportCardBean yields student_id, min_no, max_no, obtained_no and grade from
            // its getters. The grade is sent as given and is not computed from the marks here.
            for(ReportCardBean ab : arrayList){
                JSONObject obj = new JSONObject();
                obj.accumulate("student_id", ab.getId());
                obj.accumulate("min_no",ab.getMin_marks());
                obj.accumulate("max_no",ab.getMax_marks());
                obj.accumulate("obtained_no",ab.getObtained());
                obj.accumulate("grade",ab.getGrade());
                jsonArray.put(obj);
            }
            jsonObject.accumulate("data",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/result_upload/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;

    }

    /**
     * Looks up teachers by class and section without any token, unlike getTeachers, which needs
     * the admin token.
     */
    public String getTeachersList(String class_id, String section_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("class_id", class_id);
            jsonObject.accumulate("section_id", section_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_class_section_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Builds the same request as TeacherAttendanceList; the parameter name is the only difference.
     */
    public String getTeachersAttendanceList(String teachers_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_id", teachers_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_attendence_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }

    /**
     * Sends the token under teacher_auth. all_students sends an admin token under admin_auth to a
     * different endpoint.
     */
    public String students(String authToken) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("teacher_auth", authToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/get_all_students/details";
        String returnData = ServerInteractor.httpServerPost(jsonData,url);
        return returnData;
    }
    /**
     * Admin-side student list: the token goes under admin_auth.
     */
    public String all_students(String auth_token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("admin_auth", auth_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/all_student_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;


    }
    /**
     * Forwards its argument under is_active unchanged; a null argument sends {}.
     */
    public String all_student_table(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/all_student_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;


    }

    /**
     * Same is_active-only body, posted to the endpoint that returns results.
     */
    public String result(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/result_get/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;


    }
    /**
     * Same is_active-only body, posted to the teacher allotment table endpoint.
     */
    public String teacher_allotment_table(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/teacher_allotment_table/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;


    }
    /**
     * Same is_active-only body; here the reply is the fee list.
     */
    public String all_fees(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("is_active", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonData = jsonObject.toString();
        String url = "http://backend.example/api/all_fees_list/details";
        String returnData = ServerInteractor.httpServerPost(jsonData, url);
        return returnData;
    }
}
