/*
 * Collects the server endpoint strings the app calls, each formed by appending a route to one
 * shared base, plus a few stateless static helpers for checking typed input and network state.
 * Because the base and every suffix are literals, each endpoint is a compile-time constant that
 * Java inlines into calling classes, so those classes must be recompiled after any value here
 * changes. Only isConnected needs an Android Context; the validators work on plain strings.
 */
package com.norvero.grv14.myschooltwentythree.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constants {
    /**
     * Every route below is appended directly to this value, which ends in a slash so the suffixes
     * start without one.
     */
    public static final String BASE_URL = "http://api.example/newmyschool/api/";
    public static final String ADMIN_URL = BASE_URL + "admin_login/service";
    public static final String ADD_TEACHER = BASE_URL + "teacher_add/service";
    public static final String ADD_SUBJECT = BASE_URL + "subject_add/service";
    public static final String ADD_SECTION = BASE_URL + "section_add/service";
    public static final String TEACHER_LIST_ = BASE_URL + "all_teacher_table/details";
    public static final String CLASS_LIST_TABLE = BASE_URL + "class_list_all/details";
    public static final String TEACHER_ALLOTMENT_TABLE = BASE_URL + "teacher_allotment_table/details";
    public static final String SECTION_TABLE = BASE_URL + "section_table/details";
    public static final String SUBJECT_LIST_TABLE = BASE_URL + "subject_table/details";
    public static final String TEACHER_LIST = BASE_URL + "teacher_list/details";
    public static final String CLASS_LIST = BASE_URL + "class_list/details";
    public static final String TEACHER_ALLOTMENT_URL = BASE_URL + "teacher_allotment/details";
    public static final String ADD_CLASS = BASE_URL + "class_add/service";
    public static final String SECTION_LIST = BASE_URL + "section_list/details";
    public static final String SUBJECT_LIST = BASE_URL + "subject_list/details";
    public static final String TEACHER_CLASS_LIST = BASE_URL + "teacher_class_list/details";
    public static final String TEACHER_SECTION_LIST = BASE_URL + "teacher_section_list/details";
    public static final String ADD_STUDENT = BASE_URL + "add_student/service";
    public static final String TEACHER_URL = BASE_URL + "teacher_login/service";
    public static final String TEACHER_ATTENDANCE = BASE_URL + "teacher_attendence/service";
    public static final String TEACHER_ATTENDANCE_LIST = BASE_URL + "teacher_attendence_list/details";
    public static final String PARENT_SIGNUP_URL = BASE_URL + "parent_login/service";
    public static final String PARENT_LOGIN = BASE_URL + "parent_ka_login/service";
    public static final String ATTENDANCE_LIST_PARENT = BASE_URL + "attendence_list/details";
    /**
     * Resolves to the same string as CLASS_LIST_TABLE, but the two are separate constants, so
     * editing one leaves the other unchanged.
     */
    public static final String CLASS_LIST_PARENT = BASE_URL + "class_list_all/details";
    public static final String RESULT_LISTS = BASE_URL + "result_list/details";
    public static final String TEACHERS_LIST = BASE_URL + "teacher_class_section_list/details";


    public static final String PARENT_MESSAGE = BASE_URL + "parent_message/service";
    public static final String PARENT_MESSAGE_LIST = BASE_URL + "parent_message_list/details";
    public static final String FEES_LIST = BASE_URL + "fees_list/details";
    public static final String FEES_SUBMIT = BASE_URL + "fees_submit/service";
    public static final String CLASS_DELETE = BASE_URL + "class_delete/service";
    public static final String SECTION_DELETE = BASE_URL + "section_delete/service";
    public static final String SUBJECT_DELETE = BASE_URL + "subject_delete/service";
    public static final String CLASS_EDIT = BASE_URL + "class_edit/service";
    public static final String SUBJECT_EDIT = BASE_URL + "subject_edit/service";
    public static final String SECTION_EDIT = BASE_URL + "section_edit/service";


    public static final String DRIVER_URL = BASE_URL + "driver_login/service";
    public static final String TEACHER_GET_SUBJECT = BASE_URL + "teacher_get_subject/details";
    public static final String TEACHER_GET_STUDENT = BASE_URL + "student_list/details";
    public static final String STUDENT_LIST = BASE_URL + "student_list_attendence/details";
    public static final String STUDENT_MARK_LIST = BASE_URL + "student_list_report/details";
    public static final String SUBMIT_RESULT = BASE_URL + "result_upload/details";
    public static final String RESULT = BASE_URL + "result_get/details";
    public static final String DRIVER_LOCATION = BASE_URL + "driver_upload_location/service";
    public static final String DRIVER_LIST = BASE_URL + "driver_table/details";
    public static final String STUDENTS = BASE_URL + "get_all_students/details";

    /**
     * Holds the same URL as DRIVER_LOCATION; callers may use either name.
     */
    public static final String DRIVER_UPLOAD_LOCATION = BASE_URL + "driver_upload_location/service";
    public static final String RATE_US_URL = "https://play.google.com/store?hl=en";

    /*add Driver*/
    public static final String ADD_DRIVER = BASE_URL + "driver_add/service";

    public static final String SUBMIT_ATTENDANCE = BASE_URL + "student_attendence/details";
    public static final String IMAGE_URL = "http://media.example/kabadi/content/bannerImages/";
    public static final String PRODUCT_IMAGE_URL = "http://media.example/kabadi/content/productImage/";
    public static final String DEVICE_TYPE = "android";
    public static final String ALL_FEES = BASE_URL + "all_fees_list/details";
    public static final String ALL_STUDENTS = BASE_URL + "all_student_list/details";
    public static final String ALL_STUDENTS_TABLE = BASE_URL + "all_student_table/details";
    /**
     * Same string as TEACHER_ATTENDANCE_LIST above.
     */
    public static final String TEACHERS_ATTENDANCE_LIST = BASE_URL + "teacher_attendence_list/details";
    public static final String FCM_PUSH_URL = "https://fcm.googleapis.com/fcm/send";
    public static final int HOME_BANNER_IMAGE = 180;

    /**
     * Returns true only when every character is an ASCII letter, digit or @, since the first
     * lookahead rejects anything else, for example "ab@12" passes and "a.b" or "a_b" fails; the
     * star lets an empty string pass, and a null argument throws NullPointerException.
     */
    public static boolean validnospecial(String email) {


        String regex = "^((?=[A-Za-z0-9@])(?![_\\\\-]).)*$";

        return email.matches(regex);
    }

    public static boolean validateFullName(String name) {
        // Needs a first word of at least two ASCII letters, then at most two more words, each led
        // by exactly one space; "Ab Cd Ef" passes, while "A Bc" (one-letter first word), four
        // words, a double or trailing space, or accented letters all fail.
        String regex = "^[a-zA-Z]{2,}(?: [a-zA-Z]+){0,2}$";
        return name.matches(regex);
    }

    public static boolean validvehicle(String vehicle) {
        // Needs two capital letters, a space or hyphen, one or two digits, optional groups of a
        // space with capital letters, then a space and exactly four digits; "AB-12 CD 1234" passes
        // by backtracking into the second optional group, "AB 1 1234" passes, and lowercase
        // letters fail.
        String expression = "^[A-Z]{2}[ -][0-9]{1,2}(?: [A-Z])?(?: [A-Z]*)? [0-9]{4}$";
        return vehicle.matches(expression);
    }

    /*
     * True when there is an active network and either the mobile or the
     * wifi network is connected or connecting.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // must come before isConnectedOrConnecting.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
            // Only the wifi and mobile types are checked afterwards, so an active network of any
            // other type, such as ethernet, makes this method return false.
            android.net.NetworkInfo wifi = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            android.net.NetworkInfo mobile = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // getNetworkInfo returns null for a network type the device does not support, which is
            // why each result is null-checked before use; being mid-connection counts as connected
            // here.
            if (((mobile != null) && mobile.isConnectedOrConnecting())
                    || ((wifi != null) && wifi.isConnectedOrConnecting()))
                return true;
            else
                return false;
        } else
            return false;
    }

}
