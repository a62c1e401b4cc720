/*
 * Spawns airplanes into the landscape at random intervals and tracks the ones still flying. A
 * delay script driven by the stage ticker fires onDelay, which spawns a plane and schedules the
 * next delay, so spawning repeats until detach cancels it. Each plane starts off-screen on the
 * side opposite its heading, at a random height and distance, and leaves the list when it is
 * disposed, either by exiting or by detach.
 */
package yo.lib.stage.landscape.parts.airplane;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.actor.Actor2dEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.DelayScript;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.stage.landscape.LandscapeActor;
import yo.lib.stage.landscape.LandscapePart;

public class AirplanesPart extends LandscapePart {
	private static final Range DELAY_RANGE = new Range(5000, 480000);

	private Airplane myDebugPlane;
	protected DelayScript myDelayScript;
	
	private EventListener onDelay = new EventListener() {
		public void onEvent(Event e)
		{
			// A cancelled script that still reports finishing neither spawns nor reschedules.
			if(myDelayScript.isCancelled()) return;
			
			spawn();
			scheduleSpawn();
		}
	};
	
	public AirplanesPart()
	{
		myDelayRange = DELAY_RANGE;

	}
	
	protected void doInit()
	{
		Ticker ticker = getLandscape().getStageModel().ticker;
		// The initial delay of 1000 is replaced by scheduleSpawn before each start.
		myDelayScript = new DelayScript(1000);
		myDelayScript.setTicker(ticker);
		myDelayScript.onFinishSignal.add(onDelay);
		myDelayScript.setPlay(true);
	}
	
	@Override
	protected void doDispose()
	{
		myDelayScript.onFinishSignal.remove(onDelay);
		myDelayScript = null;
	}
	
	
	public Range yRange = new Range(500, 850);
	public Range distanceRange = new Range(400, 2500);
	public float identityDistance = 1000;
	public float identityScale = 0.25f;
	public int color = 0xC0AC89;
	ArrayList<Airplane> myPlanes = new ArrayList<Airplane>();
	
	protected Range myDelayRange = null;
	
	
	protected void doAttach()
	{
		scheduleSpawn();
	}
	
	protected void doDetach()
	{
		if(myDelayScript.isRunning())
		{
			myDelayScript.cancel();
		}
		
		// disposing a plane removes it from the list
		int n = myPlanes.size();
		// n is read before the loop because each dispose shrinks the list; always taking the last
		// element keeps the index valid as entries go.
		for(int i = 0; i < n; i++)
		{
			myPlanes.get(myPlanes.size() - 1).dispose();
		}
	}
	
	protected void scheduleSpawn()
	{
		// Cancelling first means a call during a pending wait restarts it with a fresh random
		// delay from myDelayRange.
		if(myDelayScript.isRunning()) myDelayScript.cancel();
		
		long delay = (long)RandomUtil.rangeLong(myDelayRange);
		myDelayScript.setDelay(delay);
		myDelayScript.start();
		
	}

	@Override
	protected boolean doSpecialEvent(String event) {
		boolean result;
		// spawnAirplane spawns at once and leaves the pending timer as it is; any other event is
		// reported as unhandled.
		if(RsUtil.equal(event, "spawnAirplane"))
		{
			spawn();
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	public void spawn()
	{
		// The height is scaled by the vector scale, as the speed is below.
		float y = RandomUtil.range(yRange) * getVectorScale();

		DisplayObjectContainer dob = (DisplayObjectContainer)myLandscape.getYoStage().getCoreTextures().aircraftsTask.getSpriteTree().buildDobForKey("AirplaneMc");		
		Airplane o = new Airplane(myLandscape, dob);
		
		o.setColor(color);
		o.identityDistance = identityDistance;
		o.identityScale = identityScale;
		
		o.distance = RandomUtil.range(distanceRange);
		
		
		// Scale falls with distance: distance 2000 gives 1000/2000*0.25 = 0.125, and distance 400
		// gives 0.625.
		o.setScale(o.identityDistance / o.distance * o.identityScale);
		o.autoSizeAndHitArea();
		o.speed = 0.07f * getVectorScale();
		o.manualRotationSpeed = 0.1308997f;
		o.setRotation(0);
		
		// About 30% of planes start tilted by a random angle from range2(-5, 5) degrees, converted
		// to radians.
		if(Math.random() < 0.3)
		{
			o.setRotation((float)((RandomUtil.range2(-5, 5) * Math.PI)/180));
		}
		
		o.setDirection(Math.random() < 0.5 ? 1 : 2);
		
		// Direction 2 flies right, so it starts half a width left of zero; direction 1 flies left,
		// so it starts half a width past the land's right edge.
		o.setX(o.getDirection() == 2 ? -o.getWidth() / 2f : myLandscape.getLand().getWidth() + o.getWidth() / 2f);
		o.setY(y);
		
		
		dob = getContentDob();
		myLandscape.nestAtDistance(dob, o, o.distance);
		
		myDebugPlane = o;
		
		o.onDisposed.add(onPlaneDisposed);
		myPlanes.add(o);
	}
	
	EventListener onPlaneDisposed = new EventListener() {

		@Override
		public void onEvent(Event event) {
			LandscapeActor actor = (LandscapeActor)((Actor2dEvent)event).actor;
			actor.onDisposed.remove(onPlaneDisposed);
			// A plane missing from the list is only logged.
			int i = myPlanes.indexOf(actor);
			if(i == -1) D.severe("plane not found");
			else {
				myPlanes.remove(i);
			}
			
		}
		
	};
}
