/*
 * Holds one subject's marks row: an id, maximum, minimum and obtained marks, and a grade, with no
 * exam type. Each field has a setter as well as a getter, so a row can be changed in place after
 * construction and every holder of the same instance sees the change. No setter validates its
 * value or keeps obtained between min_marks and max_marks.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class ReportCardBean {
    private String id;
    private String subject;
    private String max_marks;
    private String min_marks;
    private String obtained;
    private String grade;

    public ReportCardBean(String id, String subject, String max_marks, String min_marks, String obtained, String grade) {
        this.id = id;
        this.subject = subject;
        this.max_marks = max_marks;
        this.min_marks = min_marks;
        this.obtained = obtained;
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMax_marks(String max_marks) {
        this.max_marks = max_marks;
    }

    public void setMin_marks(String min_marks) {
        this.min_marks = min_marks;
    }

    public void setObtained(String obtained) {
        this.obtained = obtained;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getId() {
        return id;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public String getMin_marks() {
        return min_marks;
    }

    public String getObtained() {
        return obtained;
    }
}
