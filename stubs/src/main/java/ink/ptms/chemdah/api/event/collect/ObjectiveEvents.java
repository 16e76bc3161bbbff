/* Stand-in for Chemdah's ObjectiveEvents: Continue.Post fires when a task's objective got on. */
package ink.ptms.chemdah.api.event.collect;

import ink.ptms.chemdah.core.PlayerProfile;

public class ObjectiveEvents {

    public static class Continue {

        public static class Post extends PlayerEvents {

            public Post(PlayerProfile playerProfile) {
                super(playerProfile);
            }
        }
    }
}
