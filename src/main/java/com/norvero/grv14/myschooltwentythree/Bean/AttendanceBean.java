/*
 * Holds one student's attendance record as strings: an id, a name, present, absent and leave
 * values, and a roll number. Each value is set once in the constructor and only read back through
 * getters, with no parsing or checks.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class AttendanceBean {
    private final String id;
    private final String name;
    private final String present;
    private final String absent;
    private final String leave;
    /**
     * Not final, yet no method here assigns it after construction.
     */
    private String roll_no;

    public AttendanceBean(String id, String name, String present, String absent, String leave, String roll_no) {
        this.id = id;
        this.name = name;
        this.present = present;
        this.absent = absent;
        this.leave = leave;
        this.roll_no=roll_no;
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
}
