/*
 * Holds one subject's result for a given exam type: maximum and minimum marks, obtained marks and
 * grade, all as unparsed strings. Every field is final and read through a getter, so an instance
 * is fixed once built, and any comparison of obtained against min_marks or max_marks is left to
 * the code that reads them.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class ParentViewReportCardBean {
    private final String id;
    private final String subject;
    private final String max_marks;
    private final String min_marks;
    private final String obtained;
    private final String grade;
    private final String exam_type;

    public ParentViewReportCardBean(String id, String subject, String max_marks, String min_marks, String obtained, String grade, String exam_type) {
        this.id = id;
        this.subject = subject;
        this.max_marks = max_marks;
        this.min_marks = min_marks;
        this.obtained = obtained;
        this.grade = grade;
        this.exam_type=exam_type;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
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

    public String getGrade() {
        return grade;
    }

    public String getExam_type() {
        return exam_type;
    }
}
