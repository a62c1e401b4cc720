package yo.lib.town.man;

import java.util.ArrayList;

import rs.lib.script.Script;

import yo.lib.town.creature.ProfileWalkScript;
import yo.lib.town.street.Avenue;
import yo.lib.town.street.EntranceLocation;
import yo.lib.town.street.Street;
import yo.lib.town.street.StreetLocation;

/**
 * Walks a man along a route of locations (see MenController.randomiseRoute). An entrance at the
 * start lets him out first. Points on a street are reached walking in profile at the man's depth,
 * points in an avenue walking in depth. At the end he goes into the entrance there, or, when it
 * is taken, on to the street's end; at an exit or in an avenue he leaves the town.
 */
public class ManRouteScript extends ManScript {
	private ArrayList<StreetLocation> myRoute;
	private int myIndex = 0;

	private Script.Callback onStepFinish = new Script.Callback() {
		@Override
		public void onEvent(Script script) {
			nextStep();
		}
	};

	private Script.Callback onEnterFinish = new Script.Callback() {
		@Override
		public void onEvent(Script script) {
			// The script may have been finished or cancelled while the entrance script ran.
			if (myIsRunning) finish();
		}
	};

	public ManRouteScript(Man man, ArrayList<StreetLocation> route) {
		super(man);
		myRoute = route;
	}

	@Override
	protected void doStart() {
		// Index 0 is the start, where the man already stands.
		myIndex = 0;
		StreetLocation start = myRoute.get(0);
		// Only a man not yet among the street's actors is walked out of the entrance; one already
		// there goes straight to the next point.
		if (start instanceof EntranceLocation && !myMan.getStreetLife().isChild(myMan)) {
			runSubScript(((EntranceLocation) start).createExitScript(myMan, Float.NaN), onStepFinish);
		} else {
			nextStep();
		}
	}

	final void nextStep() {
		// Each step runs when the previous sub-script finishes, through onStepFinish.
		myIndex++;
		if (myIndex >= myRoute.size()) {
			arrive();
			return;
		}
		StreetLocation target = myRoute.get(myIndex);
		// Set for each target, so the walker count leaves him out while he heads for a doorway, a
		// chair or an avenue place.
		myMan.setBigThreat(target.bigThreat);
		if (target.road instanceof Avenue) {
			ManVerticalWalkScript script = new ManVerticalWalkScript(myMan);
			// Direction 3 walks away as the depth grows, and direction 4 walks toward the viewer.
			myMan.setDirection(target.z > myMan.getZ() ? 3 : 4);
			script.checkTargetOnTick = true;
			script.setTargetX(target.x);
			script.setTargetZ(target.z);
			runSubScript(script, onStepFinish);
		} else {
			ProfileWalkScript script = new ProfileWalkScript(myMan);
			script.checkTargetOnTick = true;
			script.setTargetX(target.x);
			runSubScript(script, onStepFinish);
		}
	}

	private void arrive() {
		StreetLocation finish = myRoute.get(myRoute.size() - 1);
		if (finish instanceof EntranceLocation) {
			EntranceLocation entrance = (EntranceLocation) finish;
			if (!entrance.isBusy()) {
				runSubScript(entrance.createEnterScript(myMan), onEnterFinish);
				return;
			}
			// Taken: walk on to the nearer end of the street and leave there.
			Street street = (Street) entrance.road;
			StreetLocation exit = new StreetLocation();
			exit.road = street;
			// Picks the nearer end; going one man's width past it takes him off the street.
			exit.x = entrance.x - street.x1 < street.x2 - entrance.x ? street.x1 - myMan.getWidth() : street.x2 + myMan.getWidth();
			exit.z = myMan.getZ();
			// The appended exit becomes the new last point, so nextStep walks him there and arrive
			// then ends the route.
			myRoute.add(exit);
			nextStep();
			return;
		}
		finish();
		myMan.exited();
	}
}
