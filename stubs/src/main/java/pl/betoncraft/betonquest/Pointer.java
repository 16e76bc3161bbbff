/* Stand-in for BetonQuest 1.x's journal Pointer: the package.entry a journal line points at. */
package pl.betoncraft.betonquest;

public class Pointer {
    private final String pointer;

    /**
     * BetonQuest's Pointer also takes a timestamp.
     */
    public Pointer(String pointer) {
        this.pointer = pointer;
    }

    public String getPointer() {
        return pointer;
    }
}
