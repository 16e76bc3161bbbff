/* Stand-in for Chemdah's Progress: the value reached on a task. */
package ink.ptms.chemdah.core.quest.objective;

public class Progress {
    private final Object value;

    public Progress(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
