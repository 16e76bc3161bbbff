/*
 * Holds one quest as its key, name and content lines, fixed at construction; the list is stored
 * and returned as given, without copying.
 */
package eos.moe.dragontracker.api;

import java.util.List;

public class Quest {
    private String key;
    private String name;
    private List<String> content;

    public Quest(String key, String name, List<String> content) {
        this.key = key;
        this.name = name;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<String> getContent() {
        return content;
    }
}
