package rs.lib.ui;

/**
 * A row of a property list: a title and a summary under it (HTML, may be null).
 */
public class PropertyListItem {
    /**
     * Plain public fields with no checks; summary may stay null.
     */
    public String title;
    public String summary;
}
