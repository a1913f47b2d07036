/*
 * Serializable record of one conversation: its id, the two parties, the latest message and title,
 * mute and block flags, creation and update times, a sender display name and a duration. Values
 * come only from the full constructor, since there are no setters, so an instance never changes
 * after it is built.
 */
package ms.stealthy.chatroulette.model;

import java.io.Serializable;
import java.util.Date;

public class Dialogue implements Serializable {
    private String dialogueId;
    private String sender;
    private String recipient;
    private String lastMessage;
    private String title;
    private boolean muted;
    private boolean blocked;
    private Date createdAt;
    private String senderName;
    private Date updatedAt;
    private long duration;

    /**
     * The no-argument form leaves strings and dates null, both flags false and duration 0, and
     * every getter then returns those defaults.
     */
    public Dialogue() {
    }

    public Dialogue(String dialogueId, String sender, String recipient, String lastMessage, String title, boolean muted, boolean blocked, Date createdAt, String senderName, Date updatedAt, long duration) {
        this.dialogueId = dialogueId;
        this.sender = sender;
        this.recipient = recipient;
        this.lastMessage = lastMessage;
        this.title = title;
        this.muted = muted;
        this.blocked = blocked;
        this.createdAt = createdAt;
        this.senderName = senderName;
        this.updatedAt = updatedAt;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getDialogueId() {
        return dialogueId;
    }

    public String getSender() {
        return sender;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isMuted() {
        return muted;
    }

    public String getTitle() {
        return title;
    }

    public String getLastMessage() {
        return lastMessage;
    }


    public String getRecipient() {
        return recipient;
    }

    /**
     * Printing a Dialogue shows only its title; if the title is null, string concatenation prints
     * "null".
     */
    public String toString() {
        return title;
    }
}
