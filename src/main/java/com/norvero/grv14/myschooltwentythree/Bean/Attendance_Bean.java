/*
 * Holds the same attendance strings as AttendanceBean plus a mobile value, all passed to the
 * constructor and read back through getters. Nothing is parsed or checked, so a null passed in
 * comes back as null.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class Attendance_Bean {
    private final String id;
    private final String name;
    private final String present;
    private final String absent;
    private final String leave;
    /**
     * Both are non-final, but no method of this class changes them after the constructor.
     */
    private String roll_no,mobile;

    public Attendance_Bean(String id, String name, String present, String absent, String leave, String roll_no,String mobile){
        this.id = id;
        this.name = name;
        this.present = present;
        this.absent = absent;
        this.leave = leave;
        this.roll_no=roll_no;
        this.mobile=mobile;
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
}
