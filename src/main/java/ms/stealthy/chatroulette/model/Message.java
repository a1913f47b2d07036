/*
 * Holds one chat message: its dialogue id, author, text body, subject, send time and an optional
 * binary payload with its MIME type. Those values are fixed by the constructor. Remote id, avatar
 * and priority are filled in later through setters.
 */
package ms.stealthy.chatroulette.model;

import java.util.Date;

public class Message {
    private int priority;
    private String dialogueId;
    private String author;
    private String body;
    private String subject;
    private Date sentAt;
    /**
     * The array is stored as passed and getData returns that same array, so changes made by a
     * caller are seen here.
     */
    private byte[] data;
    private String mimeType;
    private String remoteId;
    private int avatar;

    /**
     * Remote id starts null and avatar 0 until set. Priority stays 0 unless setPriority is called.
     */
    public Message(String dialogueId, String author, String body, String subject, Date sentAt, byte[] data, String mimeType) {
        this.dialogueId = dialogueId;
        this.author = author;
        this.body = body;
        this.subject = subject;
        this.sentAt = sentAt;
        this.data = data;
        this.mimeType = mimeType;
        this.remoteId = null;
        this.avatar = 0;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public byte[] getData() {
        return data;

    }

    public Date getSentAt() {
        return sentAt;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getDialogueId() {
        return dialogueId;
    }

    public String getAuthor() {
        return author;
    }


    /**
     * Printing a message shows only its body, which may be null.
     */
    public String toString() {
        return this.body;
    }
}
