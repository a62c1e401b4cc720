package yo.lib.landscape.town;

import yo.lib.stage.landscape.LandscapePart;

/**
 * The symbols that the town's parts and actors copy from the land's art (cars, posters, lights)
 * stand in the root of the art beside the scene; this part keeps them from showing there.
 */
public class LandSymbolsPart extends LandscapePart {
	private String[] myNames;

	public LandSymbolsPart(String... names) {
		myNames = names;
	}

	@Override
	protected void doAttach() {
		for (String name : myNames) {
			// Each name must be a child of the content, as the lookup's result is used directly.
			getContentDob().getChildByName(name).setVisible(false);
		}
	}
}
