/*
 * Holds one menu option as immutable id, title and description. The icon argument is accepted but
 * not kept, so no getter exists for it.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

/**
 * One menu option: id, icon (unused, the menus pass ""), title and description.
 */
public class OptionBean {
    private final String id;
    private final String title;
    private final String description;

    public OptionBean(String id, String icon, String title, String description) {
        // The id is the only value here that the list rows don't display.
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
