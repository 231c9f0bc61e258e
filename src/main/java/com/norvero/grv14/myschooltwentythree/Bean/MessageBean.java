/*
 * Holds one message as immutable sender and text strings. The id argument is accepted but not
 * stored.
 */
package com.norvero.grv14.myschooltwentythree.Bean;

/**
 * One message: id, sender line ("Teacher - name") and text.
 */
public class MessageBean {
    /**
     * This string is shown as-is in the row's title view by MessagesAdapter.
     */
    private final String sender;
    private final String message;

    public MessageBean(String id, String sender, String message) {
        this.sender = sender;
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public String getMessage() {
        return message;
    }
}
