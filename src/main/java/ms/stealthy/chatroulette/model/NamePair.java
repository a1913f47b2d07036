/*
 * Holds two strings, returned by getFirst and getSecond in the order given to the constructor.
 */
package ms.stealthy.chatroulette.model;

public class NamePair {
    private String first;
    private String second;

    public NamePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
