/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player), whose native player is not rebuilt: the
 * app's own ListVideoView plays through android.media.MediaPlayer, so the two static calls the
 * player screens make before playing have nothing to load. */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    private IjkMediaPlayer() {
    }

    /** the native libraries are not used: nothing to load (libLoader is ijkplayer's IjkLibLoader, null here) */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** native profiling: nothing to start */
    public static void native_profileBegin(String libName) {
    }
}
