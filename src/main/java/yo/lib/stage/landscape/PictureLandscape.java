package yo.lib.stage.landscape;

import rs.lib.texture.SpriteTreeLoadTask;

import yo.lib.stage.landscape.parts.LandSeasonBook;

/**
 * A landscape made of a photo: the land is the photo with its sky cut away by the mask (see
 * PictureSeasonLoadTask), the same in every season.
 */
public class PictureLandscape extends Landscape {
	@Override
	protected void doInit() {
		myLandPart.add(new LandSeasonBook("picture") {
			@Override
			protected String findSeasonUrl(String seasonId) {
				// Every season maps to the same folder, so the book never sees a new url and the
				// photo stays loaded across seasons.
				return info.getDirUrl();
			}

			@Override
			protected SpriteTreeLoadTask createSeasonLoadTask(String url) {
				// The url is not used; the task finds the photo and its mask through the landscape
				// info.
				return new PictureSeasonLoadTask(getYoStage().getRenderer(), info);
			}
		});
	}
}
