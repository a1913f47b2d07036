/*
 * Keeps a text trimmed of outer whitespace and its first word, plus a label and a flag that can be
 * set later.
 */
package ms.stealthy.chatroulette.model;

public class TrimmedText {
    private String text;
    private String firstWord;
    private String label;
    private boolean flag;

    public TrimmedText(String text) {
        this.text = text.trim();
        this.flag = false;
        // Splits on runs of whitespace and keeps the first piece. For "  hi there " that is "hi",
        // and for an empty or blank text it is "". A null text throws at trim.
        this.firstWord = this.text.split("\\s+")[0];

    }

    public String getText() {
        return text;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getLabel() {
        return label;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getFirstWord() {
        return firstWord;
    }

    public String toString() {
        return text;
    }


}
