/*
 * Pairs a fixed key string with an on/off flag that can be changed later through setEnabled.
 */
package ms.stealthy.chatroulette.model;

public class Option {
    private String key;
    private boolean enabled;

    public Option(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }


    public String getKey() {
        return key;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
