/*
 * Holds an immutable id, display name and one extra string, parent_id, in a single bean type for
 * spinners and list rows.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

/**
 * An id and a name shown in a spinner or list row; parent_id carries a third value (class fees, a date).
 */
public class SpinnerBean {
    private final String id;
    private final String name;
    private final String parent_id;

    public SpinnerBean(String id, String name) {
        // With two arguments, parent_id is set to "" rather than null, so getParent_id never
        // returns null from this path.
        this(id, name, "");
    }

    public SpinnerBean(String id, String name, String parent_id) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
