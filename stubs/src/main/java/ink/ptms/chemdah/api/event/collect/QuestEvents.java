/* Stand-in for Chemdah's QuestEvents: a quest was accepted, restarted, failed or completed. */
package ink.ptms.chemdah.api.event.collect;

import ink.ptms.chemdah.core.PlayerProfile;

public class QuestEvents {

    public static class Accept {

        public static class Post extends PlayerEvents {

            public Post(PlayerProfile playerProfile) {
                super(playerProfile);
            }
        }
    }

    public static class Restart {

        public static class Post extends PlayerEvents {

            public Post(PlayerProfile playerProfile) {
                super(playerProfile);
            }
        }
    }

    public static class Fail {

        public static class Post extends PlayerEvents {

            public Post(PlayerProfile playerProfile) {
                super(playerProfile);
            }
        }
    }

    public static class Complete {

        public static class Post extends PlayerEvents {

            public Post(PlayerProfile playerProfile) {
                super(playerProfile);
            }
        }
    }
}
