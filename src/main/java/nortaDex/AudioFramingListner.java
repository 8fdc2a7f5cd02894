package nortaDex;

/**
 * Told by AudioFraming before and after it opens the audio device for framing.
 */
public interface AudioFramingListner {
    void onBeforeFramingDev();

    void onEndFramingDev();
}
