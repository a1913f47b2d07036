package ms.stealthy.chatroulette.model;

/**
 * A country of the chooser: its name and its calling code, such as "Latvia" and "+371".
 */
public class Country {
    private String name;
    private String code;

    public Country(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
