package android.support.v17.leanback.widget;

/**
 * Stands in for leanback's GuidedAction, known to the app by its shrunk name `an`: one choice of
 * a guided step. Actions of one check set (other than NO_CHECK_SET) are checked like radio
 * buttons.
 */
public class an {
    public static final int NO_CHECK_SET = 0;

    private final long myId;
    private final String myTitle;
    private String myDescription;
    private final int myCheckSetId;
    private boolean myIsChecked;

    an(long id, String title, String description, int checkSetId) {
        myId = id;
        myTitle = title;
        myDescription = description;
        myCheckSetId = checkSetId;
    }

    /** getId() */
    public long a() {
        return myId;
    }

    /** setChecked(checked) */
    public void a(boolean checked) {
        myIsChecked = checked;
    }

    public boolean isChecked() {
        return myIsChecked;
    }

    /** setDescription(description) */
    public void f(String description) {
        myDescription = description;
    }

    public String getTitle() {
        return myTitle;
    }

    public String getDescription() {
        return myDescription;
    }

    public int getCheckSetId() {
        return myCheckSetId;
    }
}
