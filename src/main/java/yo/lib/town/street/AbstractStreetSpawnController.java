/*
 * Runs a repeating timer that spawns street actors only during the periods a subclass allows. The
 * constructor sets up a one-second delay script on the stage ticker. start() subscribes to stage
 * changes, fills the street with saturate() when the period is open, and begins scheduling. Each
 * time the delay finishes, spawn(true) is called and a new random delay is scheduled. On each
 * moment change the timer is started or cancelled so it runs only while isSpawnTime() holds.
 * Subclasses supply the delay range, saturate(), spawn() and isSpawnTime().
 */
package yo.lib.town.street;

import rs.lib.Range;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.script.DelayScript;
import rs.lib.time.Ticker;
import rs.lib.util.RandomUtil;

import yo.lib.stage.model.YoStageModelDelta;

public class AbstractStreetSpawnController {
	protected StreetLife myHost;
	protected DelayScript myDelayScript;
	/**
	 * Subclasses must set this in their constructor, because scheduleSpawn() draws every delay
	 * from it.
	 */
	protected Range myDelayRange = null;
	
	public AbstractStreetSpawnController(StreetLife streetLife) {
		myHost = streetLife;
		Ticker ticker = myHost.getLandscape().getStageModel().ticker;
		
		myDelayScript = new DelayScript(1000L);
		myDelayScript.setTicker(ticker);
		myDelayScript.onFinishSignal.add(myDelayScriptOnFinishListener);
		myDelayScript.setPlay(true);
	}
	
	public void dispose() {
		myDelayScript.onFinishSignal.remove(myDelayScriptOnFinishListener);
		if(myDelayScript.isRunning()) {
			myDelayScript.cancel();
			myDelayScript = null;
		}
		
		myHost.getLandscape().getStageModel().onChange.remove(myStageModelOnChangeListener);
	}
	
	private EventListener myStageModelOnChangeListener = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			YoStageModelDelta delta = (YoStageModelDelta)((DeltaEvent)event).delta;
			// Only moment changes can move the clock across a spawn-time boundary, so any other
			// delta is ignored.
			if(delta.momentModelDelta == null || !delta.momentModelDelta.moment) return;
			
			boolean isSpawnTime = isSpawnTime(); 
			// Nothing to do when the timer state already matches the period: running during spawn
			// time, stopped outside it.
			if(isSpawnTime == myDelayScript.isRunning())
				return;
			
			if(isSpawnTime)
				scheduleSpawn();
			else {
				myDelayScript.cancel();
			}
		}
	};
	
	private final EventListener myDelayScriptOnFinishListener = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			// A delay that ended by being cancelled must not spawn or restart the cycle.
			if(myDelayScript.isCancelled()) return;
			spawn(true);
			scheduleSpawn();
		}
	};
	
	public void start() {
		myHost.getLandscape().getStageModel().onChange.add(myStageModelOnChangeListener );
		
		if(isSpawnTime()) {
			saturate();
			scheduleSpawn();
		}
	}
	
	protected void saturate() {
		// stub
	}
	
	public void spawn(boolean snapToLeft) {
		// stub
	}
	
	protected boolean isSpawnTime() {
		return true;
	}

	protected void scheduleSpawn() {
		// A delay still in progress is cancelled so the timer restarts with a newly drawn period
		// instead of running two at once.
		if(myDelayScript.isRunning()) {
			myDelayScript.cancel();
		}
		
		// For example, a range of 5000 to 120000 gives a delay of between 5 and 120 seconds.
		long period = RandomUtil.rangeLong(myDelayRange);
		myDelayScript.setDelay(period);
		myDelayScript.start();
	}
}
