/* Replacement server (see ReplacementServer): the acts of issue 7: coins, top-up, withdrawal, bank cards, mall. */
package stubserver;

class WalletMallActs {

    static void register(final ReplacementServer s) {
    }
}
