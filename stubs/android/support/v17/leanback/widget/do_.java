package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's SpeechRecognitionCallback, known to the app by its shrunk name `do`
 * (a Java keyword, so written do_): recognizes speech for a search fragment in its own way.
 */
public interface do_ {

    void recognizeSpeech();
}
