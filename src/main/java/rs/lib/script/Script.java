package rs.lib.script;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.time.Ticker;

public class Script {

    /** Called when a script finishes or is cancelled. */
    public interface Callback {
        void onEvent(Script script);
    }

    /** The cycle point at which an actor may turn round. */
    public static final int SCRIPT_CYCLE_EVENT_TURN = 1;

    private static float ourCounter = 0;

    /** Callback to be executed when the script is either finished or cancelled. */
    public  Callback onFinishCallback;

    /**
     * Drives tick() from the ticker; subscribed in start() and removed in finish().
     */
    private EventListener onTickerTick = new EventListener() {
        @Override
        public void onEvent(Event event) {
            tick(myTicker.lastDeltaMs);
        }
    };

    public static final String EVENT_FINISH = "finish";

    protected Script mySubScript;
    Callback mySubScriptOnFinish;
    protected Ticker myTicker;
    /**
     * Always set as the sub-script's onFinishCallback, so it runs on both finish and cancel of the
     * sub-script.
     */
    private Callback handleSubScriptOnFinish = new Callback() {

        @Override
        public void onEvent(Script self) {
            mySubScript = null;

            if (mySubScriptOnFinish != null) {
                Callback callback = mySubScriptOnFinish;
                mySubScriptOnFinish = null;
                // The caller's onFinish is skipped if this script was cancelled, but it is still
                // cleared so it cannot fire later.
                if (!self.isCancelled()) {
                    callback.onEvent(self);
                }
            }
        }

    };

    /**
     * The variable determines whether the script is cancelled.
     */
    protected boolean myIsCancelled = false;

    /**
     * The variable determines whether the script is either running or not.
     */
    public boolean myIsRunning = false;
    
    protected boolean myStarted = false;
    
    protected boolean myIsPlay = true;

    /**
     * One event object is reused for every finish dispatch.
     */
    private ScriptEvent myTempFinishEvent = new ScriptEvent( this, EVENT_FINISH );
    private float myUin = 0;
    public Signal onFinishSignal;

    public Script() {
        // Each instance takes the next counter value as its id, stored as a float.
        myUin = ourCounter ++;
        onFinishSignal = new Signal();
    }

    /**
     * Is called in {@link #start()} right after <code>myIsRunning</code> is set to <code>true</code>.
     * OVERRIDE. Invoke SUPER FIRST.
     */
    protected void doStart(){
        
    }

    /**
     * Called in {@link #cancel()} when a running script is cancelled, before {@link #finish()} is called.
     * OVERRIDE. Invoke SUPER FIRST.
     */
    protected void doCancel(){
        
    }

    /**
     * Called in {@link #finish()} right after the <code>myIsRunning</code> value is set to <code>false</code>.
     */
    protected void doFinish(){
        
    }

    /**
     * Starts the script. If the script is already running, cancels it first. Then marks the script as started
     * and running, calls the {@link #doStart()} method and subscribes to the ticker.
     */
    public void start( ){
        if ( myIsRunning )
        {
            // Restarting a running script cancels it first, so its listeners receive a cancelled
            // finish before the new run.
            D.severeStackTrace("Script is already running, cancelled.");
            cancel( );
        }

        myStarted = true;
        myIsCancelled = false;
        myIsRunning = true;
        doStart();
        if(myTicker != null) {
            myTicker.onTick.add(onTickerTick);
        }
    }

    /**
     * If not started yet, marks the script as cancelled and notifies about finish. If running, cancels the
     * sub-script, calls {@link #doCancel()} and finishes the script.
     */
    public void cancel( ){
        // A second cancel only logs and never dispatches finish twice.
        if (myIsCancelled){
            D.severe( "Script.cancel(), already cancelled, this="+this );
        } else if (!myStarted){
            // if was not started any way then dispatch the finish signal
            myIsCancelled = true;
            if (onFinishCallback != null) 
                onFinishCallback.onEvent(this);
            onFinishSignal.dispatch( myTempFinishEvent );
        } else if (myIsRunning){
            myIsCancelled = true;
            
            // The sub-script is cancelled before doCancel, so subclasses see it already stopped.
            if ( mySubScript != null && mySubScript.isRunning()){
                mySubScript.cancel();
            }
            
            doCancel( );
            // Finishes after doCancel only if still running, since subclasses may finish themselves in doCancel
            if ( myIsRunning )
            {
                finish( );
            }
        }
    }

    /**
     * Unsubscribes from the ticker. If running, sets <code>myIsRunning</code> to <code>false</code>, calls
     * {@link #doFinish()} and notifies the finish callback and signal.
     */
    public void finish( ){
        // Unsubscribing comes before the running check, so a stray finish still detaches the
        // ticker.
        if ( myTicker != null )
        {
            myTicker.onTick.remove( onTickerTick );
        }

        if ( !myIsRunning )
        {
            D.severe( "Script.finish(), unexpected call, the script is not running" );
            return;
        }

        // Cleared before doFinish and the callbacks, so a listener that calls start() again sees
        // this script as not running.
        myIsRunning = false;
        doFinish( );
        if ( onFinishCallback != null )
        {
            onFinishCallback.onEvent( this );
        }

        onFinishSignal.dispatch( myTempFinishEvent );
    }

    public boolean isRunning()
    {
        return myIsRunning;
    }

    public boolean isCancelled()
    {
        return myIsCancelled;
    }

    public void tick(float msDelta ){
        // While paused, neither the sub-script nor doTick advances.
        if ( myIsPlay )
        {
            if(mySubScript != null){
                mySubScript.tick( msDelta );
            }

            doTick( msDelta );
        }
    }

    protected void doTick(float msDelta){
    }

    public void setTicker( Ticker ticker )
    {
        // Changing the ticker while running is refused, since the old ticker would keep the
        // listener subscribed.
        if (myIsRunning)
        {
            D.severe( "Script is already running, skipped, script="+this );
            return;
        }
        if ( myTicker != ticker )
        {
            myTicker = ticker;
        }
    }

    public void setPlay ( boolean value ){
        if ( myIsPlay != value )
        {
            myIsPlay = value;
            if(mySubScript != null){
                mySubScript.setPlay(value);
            }
            doPlay( value );
        }
    }

    public boolean isPlay ( )
    {
        return myIsPlay;
    }

    protected void doPlay (boolean value ){
    }


    /**
     * Starts a new sub-script, cancelling the current one if any.
     * 
     * @param script - script to run
     */
    public void runSubScript (Script script){
    	runSubScript(script, null);
    }


    /**
     * Starts a new sub-script, cancelling the current one if any.
     * 
     * @param script - script to run
     * @param onFinish - the callback that will be called when this sub-script finishes without being cancelled.
     */
    protected void runSubScript (Script script, Callback onFinish ){
    	if (script == null){
            D.severe("Script.runSubScript(), script missing");
    		return;
    	}
    	
    	if (mySubScript != null){
            // Replacing a running sub-script cancels the old one, which runs its handler with this
            // script's state.
            mySubScript.cancel();
            mySubScript = null;
        }
    	
    	mySubScriptOnFinish = onFinish;
    	mySubScript = script;
        mySubScript.onFinishCallback = handleSubScriptOnFinish;
        mySubScript.start();
        // Starting may finish the sub-script at once and clear the field through the handler, so
        // it is checked again.
        if(mySubScript != null) mySubScript.setPlay(this.isPlay());
    }

    public boolean isStarted(){
        return myStarted;
    }

    public boolean isComplete(){
        // Counts as complete once started and never cancelled, even while still running.
        return isStarted() && !isCancelled();
    }

    public float getUin(){
        return myUin;
    }
}
