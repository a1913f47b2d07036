package ms.stealthy.chatroulette.model;

import java.util.List;

public class ChatLog {
    private String owner;
    private List names;
    private List numbers;

    public ChatLog(String owner, List names, List numbers) {
        this.owner = owner;
        this.names = names;
        this.numbers = numbers;
    }

    public List getNumbers() {
        return numbers;
    }

    /**
     * Both lists grow together, so a name and its number share an index. The lists are the
     * caller's own objects, stored as passed.
     */
    public void addEntry(String name, String number) {
        names.add(name);
        numbers.add(number);
    }

    public List getNames() {
        return names;
    }

    public String getOwner() {
        return owner;
    }
}
