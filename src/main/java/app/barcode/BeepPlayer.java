package app.barcode;

import android.media.AudioManager;
import android.media.ToneGenerator;

public final class BeepPlayer {
    /**
     * Created once when the class loads, on the music stream at full volume.
     */
    public static final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);

    /**
     * Off until some caller sets it.
     */
    public static boolean beepEnabled = false;

    /**
     * Whether a scan location is at hand; nothing records locations, so it stays false.
     */
    public static boolean locationReady = false;

}
