package ms.stealthy.chatroulette.model;

public class Peer {
    private String id;
    private String name;
    private boolean connected;

    /**
     * A new peer always starts disconnected.
     */
    public Peer(String id, String name) {
        this.id = id;
        this.name = name;
        this.connected = false;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Prints only the id, not the name.
     */
    public String toString() {
        return id;
    }
}
