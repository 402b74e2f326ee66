/* Replacement server (see ReplacementServer): the acts of issue 6: the doctor's profile, evaluations, schedule, visits, places, business settings, messages. */
package stubserver;

class DoctorActs {

    static void register(final ReplacementServer s) {
    }
}
