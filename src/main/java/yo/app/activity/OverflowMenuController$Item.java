package yo.app.activity;

/**
 * One row of the overflow menu: an action (id) with its icon (-1 for none) and title. Rows are
 * labels (OverflowMenuController.TYPE_LABEL); a separator row has the type TYPE_SEPARATOR.
 */
class OverflowMenuController$Item {
	final int id;
	int type = OverflowMenuController.TYPE_LABEL;
	final int iconId;
	final String title;

	OverflowMenuController$Item(int id, int iconId, String title) {
		this.id = id;
		this.iconId = iconId;
		this.title = title;
	}
}
