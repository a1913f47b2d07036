package ms.stealthy.chatroulette.model;

/**
 * No constructor arguments, so strings start null, size and rank start 0, and active starts false.
 */
public class RoomInfo {
    private String name;
    private int size;
    private boolean active;
    private String label;
    private int rank;
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getRank() {
        return rank;
    }


    public void setSize(int size) {
        this.size = size;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public boolean isActive() {
        return active;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Unset fields print as "null". For example, label unset, name "a" and size 3 give "null a 3".
     */
    public String toString() {
        return label + " " + name + " " + size;
    }
}
