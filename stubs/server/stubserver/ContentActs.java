/* Replacement server (see ReplacementServer): the acts of issue 8: news, videos, forum, collections, uploads. */
package stubserver;

class ContentActs {

    static void register(final ReplacementServer s) {
    }
}
