/* Replacement server (see ReplacementServer): the acts of issue 5: patient groups, patients, records, referrals, treatment confirmation. */
package stubserver;

class PatientActs {

    static void register(final ReplacementServer s) {
    }
}
