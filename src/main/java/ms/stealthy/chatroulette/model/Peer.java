/*
 * Holds a contact's name and number, which are fixed once built, and a connected flag. The flag
 * starts false and changes only through setConnected.
 */
package ms.stealthy.chatroulette.model;

public class Peer {
    private String name;
    private String number;
    private boolean connected;

    public Peer(String name, String number) {
        this.name = name;
        this.number = number;
        this.connected = false;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }


    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Prints only the name, not the number.
     */
    public String toString() {
        return name;
    }
}
