/* Replacement server (see ReplacementServer): the acts of issue 3: consultations, signing requests, chat, remote call, check-in. */
package stubserver;

class ConsultActs {

    static void register(final ReplacementServer s) {
    }
}
