/*
 * Pairs a subject's id with its name; both are final, set once in the constructor and only read
 * afterwards.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

public class SubjectBean {
    private final String id;
    private final String subject_name;

    public SubjectBean(String id, String subject_name) {
        this.id = id;
        this.subject_name = subject_name;
    }

    public String getId() {
        return id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
