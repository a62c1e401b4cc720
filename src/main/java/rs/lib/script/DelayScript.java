/*
 * Finishes itself once enough milliseconds of ticks have built up after start. It keeps its own
 * ticker field and overrides setTicker without calling the base method, so the base class ticker
 * stays null. The only tick subscription is the listener here. It is added while the script is
 * both running and playing, and removed on pause or finish.
 */
package rs.lib.script;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

public class DelayScript extends Script {

    private long myDelay;
    Ticker myTicker ;

    private EventListener tickTicker = new EventListener() {
        @Override
        public void onEvent(Event event) {
            doTick(myTicker.lastDeltaMs);
        }
    };

    public DelayScript() {
        this (  1000);
    }

    /**
     * A delay of -1 is refused; the no-argument constructor uses 1000 ms.
     */
    public DelayScript(long p_delay) {
        if(p_delay == -1){
            throw new Error("delay is -1");
        }
        myDelay = p_delay;
    }

    private long myElapsedMs = 0;
	
	@Override
	protected void doStart() {
        myElapsedMs = 0;
        if(myIsPlay && myTicker != null) {
            myTicker.onTick.add(tickTicker);
        }
	}

    @Override
    protected void doFinish() {
        if(myTicker != null) {
            myTicker.onTick.remove(tickTicker);
        }
    }
	
	@Override
	public void setPlay ( boolean value )
	{
		if ( myIsPlay != value )
		{
			super.setPlay( value );

            if ( value ){
                if( myIsRunning && myTicker != null){
                    myTicker.onTick.add(tickTicker);
                }
			} else{
                if(myTicker != null) {
                    myTicker.onTick.remove(tickTicker);
                }
            }
		}
	}

	@Override
    protected void doTick(float msDelta){
        // Time adds up across ticks and is reset on each start. With a 1000 ms delay and 16 ms
        // ticks, elapsed reaches 1008 on the 63rd tick and the script finishes.
        myElapsedMs += msDelta;
		if ( myElapsedMs >= myDelay )
		{
			finish( );
		}
	}

    public void setDelay(long delay){
        if(myIsRunning){
            throw new Error("DelayScript, script is running");
        }
        myDelay = (long)( delay * D.slowFactor);
    }
    public float getDelay(){
        return myDelay;
    }

    @Override
    public void setTicker(Ticker ticker) {
        myTicker = ticker;
        if(myIsPlay && myIsRunning)
        myTicker.onTick.add(tickTicker);
    }
}
