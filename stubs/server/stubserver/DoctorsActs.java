/* Replacement server (see ReplacementServer): the acts of issue 9: followed doctors, all doctors, a doctor's page. */
package stubserver;

class DoctorsActs {

    static void register(final ReplacementServer s) {
    }
}
