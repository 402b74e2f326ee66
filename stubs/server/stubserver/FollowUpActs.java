/* Replacement server (see ReplacementServer): the acts of issue 4: follow-up plans and records, assessment scales. */
package stubserver;

class FollowUpActs {

    static void register(final ReplacementServer s) {
    }
}
