/*
 * A reduced marks row with only id, subject, obtained marks and grade, and no maximum or minimum.
 * Every field has both a getter and a setter, so an instance can be updated in place, and values
 * are stored as given without checks.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class ReportCardBean_ {
    private String id;
    private String subject;
    private String obtained;
    private String grade;

    public ReportCardBean_(String id, String subject, String obtained, String grade) {
        this.id = id;
        this.subject = subject;
        this.obtained = obtained;
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getObtained() {
        return obtained;
    }
}
