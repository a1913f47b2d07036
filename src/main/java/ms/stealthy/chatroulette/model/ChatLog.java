package ms.stealthy.chatroulette.model;

import java.util.List;

public class ChatLog {
    private String sessionId;
    private List names;
    private List messages;

    public ChatLog(String sessionId, List names, List messages) {
        this.sessionId = sessionId;
        this.names = names;
        this.messages = messages;
    }

    public List getMessages() {
        return messages;
    }

    /**
     * Both lists grow together, so a name and its message share an index. The lists are the
     * caller's own objects, stored as passed.
     */
    public void addEntry(String name, String message) {
        names.add(name);
        messages.add(message);
    }

    public List getNames() {
        return names;
    }

    public String getSessionId() {
        return sessionId;
    }
}
