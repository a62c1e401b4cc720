package yo.lib.effects.halloween;

import java.util.Calendar;
import java.util.Date;

import rs.lib.util.RandomUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A pumpkin that stands in the landscape around Halloween, from October 25 to November 1 of the
 * location's date, at x, y (vector units of the part's content), at the identity scale varied at
 * random by up to scaleRadiusPercent.
 */
public class HalloweenPumpkinPart extends LandscapePart {
	public float x = 0;
	public float y = 0;
	public float scaleRadiusPercent = 0;
	public float identityScale = 1;

	private Pumpkin myPumpkin;

	public HalloweenPumpkinPart(float distance) {
		setDistance(distance);
	}

	@Override
	protected void doAttach() {
		update();
	}

	@Override
	protected void doDetach() {
		// removePumpkin needs an existing pumpkin.
		if (myPumpkin != null) removePumpkin();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.day) update();
	}

	@Override
	protected void doPlay(boolean value) {
		if (myPumpkin != null) myPumpkin.setPlay(value);
	}

	private void update() {
		boolean show = isHalloween();
		// Nothing to do while the pumpkin matches the date, so its random scale is not rolled
		// again on each day change.
		if (show == (myPumpkin != null)) return;
		if (!show) {
			removePumpkin();
			return;
		}
		float vs = getVectorScale();
		Pumpkin pumpkin = new Pumpkin(getLandscape());
		pumpkin.distance = myDistance;
		// Vector scale, identity scale and a random factor within scaleRadiusPercent.
		pumpkin.setScale(vs * identityScale * (1 + RandomUtil.range2(-scaleRadiusPercent, scaleRadiusPercent)));
		pumpkin.setX(x * vs);
		pumpkin.setY(y * vs);
		// Takes the part's current play state, since doPlay reaches only an existing pumpkin.
		pumpkin.setPlay(isPlay());
		getContentDob().addChild(pumpkin);
		myPumpkin = pumpkin;
	}

	private void removePumpkin() {
		myPumpkin.dispose();
		myPumpkin = null;
	}

	private boolean isHalloween() {
		Date date = stageModel.moment.createLocalDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// && binds before ||: October 25 to 31, or November 1.
		return month == Calendar.OCTOBER && day >= 25 || month == Calendar.NOVEMBER && day == 1;
	}
}
