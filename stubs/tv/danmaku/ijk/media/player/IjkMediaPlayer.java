// Stand-in (engine) for ijkplayer's IjkMediaPlayer, which Maven Central does not serve: it decodes
// through the platform MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class IjkMediaPlayer extends MediaPlayer {
}
