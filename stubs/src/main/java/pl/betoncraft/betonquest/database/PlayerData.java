/* Stand-in for BetonQuest 1.x's PlayerData: holds a player's journal. */
package pl.betoncraft.betonquest.database;

import pl.betoncraft.betonquest.Journal;

/**
 * Starts empty; BetonQuest's loads the player's data from its database.
 */
public class PlayerData {
    private final Journal journal = new Journal();

    public Journal getJournal() {
        return journal;
    }
}
