package ms.stealthy.chatroulette.model;

import java.util.Date;

public class Message {
    private int priority;
    private String from;
    private String to;
    private String body;
    private String subject;
    private Date sentAt;
    private byte[] data;
    private String mimeType;
    private String remoteId;
    private int status;

    /**
     * Remote id starts null and status 0 until set. Priority stays 0 unless setPriority is called.
     */
    public Message(String from, String to, String body, String subject, Date sentAt, byte[] data, String mimeType) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.subject = subject;
        this.sentAt = sentAt;
        this.data = data;
        this.mimeType = mimeType;
        this.remoteId = null;
        this.status = 0;
    }

    public int getStatus() {
        return status;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemoteId() {
        return remoteId;
    }

    /**
     * Returns the stored array itself, so a caller's changes also change this message.
     */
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

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }


    /**
     * Shows only the body.
     */
    public String toString() {
        return this.body;
    }
}
