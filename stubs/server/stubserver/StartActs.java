/* Replacement server (see ReplacementServer): the acts of issue 10: login, registration, main screen, home, mine, settings. */
package stubserver;

class StartActs {

    static void register(final ReplacementServer s) {
    }
}
