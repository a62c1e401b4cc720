/*
 * Runs added scripts one after another, each after an optional delay counted by a Timer. Items are
 * removed from the queue as they begin, so getLength gives how many are left, and a finished
 * sequence cannot be rerun with the same children. A child that ends cancelled cancels the whole
 * sequence. Otherwise the next item starts, and an empty queue finishes the sequence.
 */
package rs.lib.script;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Timer;

public class SequenceScript extends Script {
    Script myCurrentChild;
    Timer myTimer;

    private static class Item{
        Script script;
        long delay;
        public Item(Script script, long delay) {
            this.script = script;
            this.delay = delay;
        }
    }

    EventListener tick = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // The timer is torn down after one firing; the next delayed item builds a fresh one.
            myTimer.stop();
            myTimer.onTick.remove(tick);
            myTimer = null;
            startChildScript();
        }
    };

    EventListener onCurrentChildFinish = new EventListener() {
        @Override
        public void onEvent(Event event) {
            if(myCurrentChild.isCancelled()){
                cancel();
            } else {
                startNextChild();
            }
        }
    };

    private ArrayList<Item> myChildren = new ArrayList<SequenceScript.Item>();

    @Override
    protected void doStart(){
        startNextChild();
    }

    @Override
    protected void doFinish(){
        if(myTimer != null){
            myTimer.stop();
            myTimer.onTick.remove(tick);
            myTimer = null;
        }
    }
    @Override
    protected void doCancel(){
        if(myCurrentChild != null) {
            Script script = myCurrentChild;
            // The listener is detached before the child is cancelled, so the child's finish signal
            // does not call back into cancel() or start the next item.
            myCurrentChild.onFinishSignal.remove(onCurrentChildFinish);
            myCurrentChild = null;
            script.cancel();
        }
    }
    
    @Override
    protected void doPlay(boolean value){
        if(myTimer != null) myTimer.setPlay(value);
        if(myCurrentChild != null) myCurrentChild.setPlay(value);
    }


    public void add(Script script){
        add(script, 0);
    }

    public void add(Script script, long delay){
        Item item = new Item(script, delay);
        myChildren.add(item);
    }

    final void startNextChild(){
        if ( myChildren.size( ) == 0 )
        {
            finish( );
            return;
        }

        Item item = myChildren.remove(0 );
        myCurrentChild = item.script;
        long delay = item.delay;

        // A zero delay starts the child in the same call, with no timer.
        if(delay == 0){
            startChildScript();
            return;
        }

        if(myTimer == null) myTimer = new Timer(1000,1);
        myTimer .onTick.add(tick);
        myTimer .setDelay( delay );
        myTimer .reset();
        myTimer .start();
    }

    final void startChildScript(){
        // The child takes the sequence's paused or playing state before it starts.
        myCurrentChild.setPlay(isPlay());
        myCurrentChild.onFinishSignal.add(onCurrentChildFinish);
        myCurrentChild.start();
    }

    public int getLength(){
        return myChildren.size();
    }
}
