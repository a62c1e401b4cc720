/*
 * Configures the landscape's land part from the landscape info before the season content attaches,
 * and hands the loaded season sprite tree to the land part when the content attaches. When the
 * info reports a width of -1, the size falls back to the dimensions of the sprite tree's root.
 */
package yo.lib.stage.landscape.parts;

import rs.lib.DeviceProfile;
import rs.lib.Range;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Sprite;

import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.LandscapeInfo;

public class LandSeasonBook extends SeasonBook {
	/**
	 * Only written by setSkyLevelRange; updateLandPart takes its range from LandscapeInfo instead.
	 */
	protected Range mySkyLevelRange = null;
	
	public LandSeasonBook(String id) {
		this(id, null);
	}
	public LandSeasonBook(String id, String extension) {
		super(id, extension);
	}

	/* (non-Javadoc)
	 * @see yo.lib.stage.landscape.parts.SeasonBook#doAttach()
	 */
	protected void doAttach() {
		// Land size and sky levels are applied before the superclass attach runs, so the land part
		// is configured before the season content is attached.
		updateLandPart();
		super.doAttach();
	}

    protected void doContentAttach() {
        myLandscape.getLand().spriteTree = mySeasonSpriteTree;
    }

	/* (non-Javadoc)
	 * @see yo.lib.stage.landscape.parts.SeasonBook#doBeforeDetachSeason()
	 */
	protected void doBeforeDetachSeason() {
	}

	private void updateLandPart() {
		LandPart l = getLandscape().getLand();
		String type = DeviceProfile.screenType;
		LandscapeInfo info = getLandscape().info;
		int width = info.getWidth();
		int height = info.getHeight();
		// Fallback for a width of -1: a Sprite root supplies both width and height, truncated to
		// int (640.7 becomes 640), and it replaces any height the info had.
		if(mySeasonSpriteTree != null && width == -1) {
			DisplayObjectContainer root = mySeasonSpriteTree.requestRoot();
			if(root instanceof Sprite) {
				Sprite sprite = (Sprite) root;
				width = (int)sprite.getWidth();
				height = (int)sprite.getHeight();
			}
		}
		// A value of -1 marks an unknown dimension, so the size is set only when both dimensions
		// are known.
		if(width != -1 && height != -1) {
			l.setSize(width, height);
		}
		
		int skyHorizonLevel = info.getHorizonLevel();
		if(skyHorizonLevel != -1) {
			l.setSkyHorizonLevel(skyHorizonLevel);
		}
		Range range = info.getSkyLevelRange();	
		if(range != null) {
			// Passes a fresh Range built from the info's start and end, not the info's own
			// instance.
			l.setSkyLevelRange(new Range(range.getStart(), range.getEnd()));
		}
		l.apply();

		l.setHitPointChecker(this);
	}

	public final void setSkyLevelRange(Range value) {
		this.mySkyLevelRange = value;
	}
}
