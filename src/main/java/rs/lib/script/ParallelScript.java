/*
 * Starts every added child at once and forwards cancel, play state and ticks to all of them. The
 * script ends when the child at the last list position finishes, not when all children have
 * finished. An empty list finishes at once.
 */
package rs.lib.script;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class ParallelScript extends Script {
    EventListener onChildFinish = new EventListener(){
        @Override
        public void onEvent(Event event) {
            Script child = (Script) event.getTarget();
            child.onFinishSignal.remove(onChildFinish);
            // The flag is cleared just before the last child starts, so that child's finish ends
            // this script even when it comes during its own start().
            if(!myIsStarting && myChildren.indexOf(child) == myChildren.size() - 1){
                finish();
            }
        }
    };

    ArrayList<Script> myChildren = new ArrayList<Script>();
    boolean myIsStarting = false;

    @Override
    protected void doStart(){
        int count = myChildren.size();
        if (count == 0) {
            finish();
            return;
        }
        myIsStarting = true;
        for (int i = 0;i < count;i++)
        {
            Script script = myChildren.get( i );
            if (i == count - 1 ) myIsStarting = false;
            script.onFinishSignal.add(onChildFinish);
            script.start();
        }
    }

    @Override
    protected void doCancel(){
        int len = myChildren.size();
        for(int i = 0; i < len; i++ ){
            myChildren.get(i).cancel();
        }
    }
    
    @Override
    protected void doPlay(boolean value){
        int len = myChildren.size();
        for(int i = 0; i < len; i++ ){
            myChildren.get(i).setPlay(value);
        }
    }

    @Override
    protected void doTick(float msDelta){
        int len = myChildren.size();
        Script child;
        for ( int i = 0; i < len; i++ )
        {
            // Stops early if a child's tick shrank the list, since len was read before the loop.
            if ( i > myChildren.size( ) - 1 )
            {
                break;
            }

            child = myChildren.get(i);
            child.tick( msDelta );
        }
    }

    public void add(Script script){
        myChildren.add(script);
    }

    public int getLength(){
        return myChildren.size();
    }
}
