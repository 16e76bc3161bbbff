/* Stand-in for BetonQuest 1.x's Journal: a player's journal pointers. */
package pl.betoncraft.betonquest;

import java.util.ArrayList;
import java.util.List;

public class Journal {
    private final List<Pointer> pointers = new ArrayList<>();

    public List<Pointer> getPointers() {
        return pointers;
    }
}
