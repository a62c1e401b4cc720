package android.support.v17.leanback.widget;

import android.content.Context;

/**
 * Stands in for leanback's GuidedAction.Builder, known to the app by its shrunk name `ao`.
 */
public class ao {
    private long myId;
    private String myTitle;
    private String myDescription;
    private int myCheckSetId = an.NO_CHECK_SET;

    public ao() {
    }

    /**
     * The library's builder takes the context to read resources; the app gives its texts as
     * strings, so it is not needed here.
     */
    public ao(Context context) {
    }

    /** id(id) */
    public ao a(long id) {
        myId = id;
        return this;
    }

    /** title(title) */
    public ao a(String title) {
        myTitle = title;
        return this;
    }

    /** description(description) */
    public ao b(String description) {
        myDescription = description;
        return this;
    }

    /** checkSetId(checkSetId) */
    public ao a(int checkSetId) {
        myCheckSetId = checkSetId;
        return this;
    }

    /** build() */
    public an a() {
        return new an(myId, myTitle, myDescription, myCheckSetId);
    }
}
