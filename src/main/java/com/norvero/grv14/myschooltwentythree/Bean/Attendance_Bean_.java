/*
 * Holds the attendance strings of Attendance_Bean plus one more value, fcm. All eight constructor
 * arguments are stored as given and read back only through getters, with no validation.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class Attendance_Bean_ {
    private final String id;
    private final String name;
    private final String present;
    private final String absent;
    private final String leave;
    /**
     * These three are non-final but have no setters, so like the final fields they stay fixed once
     * the object is built.
     */
    private String roll_no,mobile,fcm;

    public Attendance_Bean_(String id, String name, String present, String absent, String leave, String roll_no, String mobile, String fcm) {
        this.id = id;
        this.name = name;
        this.present = present;
        this.absent = absent;
        this.leave = leave;
        this.roll_no=roll_no;
        this.mobile=mobile;
        this.fcm=fcm;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getAbsent() {
        return absent;
    }

    public String getId() {
        return id;
    }

    public String getLeave() {
        return leave;
    }

    public String getName() {
        return name;
    }

    public String getPresent() {
        return present;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFcm() {
        return fcm;
    }
}
