/* Stand-in for Chemdah's Data: a value of a task's goal or condition. */
package ink.ptms.chemdah.core;

public class Data {
    private final String value;

    public Data(String value) {
        this.value = value;
    }

    public int toInt() {
        return (int) Double.parseDouble(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
