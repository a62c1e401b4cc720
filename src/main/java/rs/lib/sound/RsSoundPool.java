/*
 * Plays short asset sounds through one Android SoundPool of up to 8 streams, caching one Sound per
 * normalized path. requestSound starts an asynchronous load and records the sound under its path
 * and its pool id. The load-complete listener looks the sound up by id, stores the status, and
 * plays it if a start was asked for while it loaded. Pausing through setPlay, or a manager volume
 * of zero, pauses every stream with autoPause; autoResume resumes them. Its public methods lock
 * the pool object, and the listener and Sound.start lock the same monitor.
 */
package rs.lib.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.PathUtil;

public class RsSoundPool {


    private EventListener onVolumeChange = new EventListener() {

        @Override
        public void onEvent(Event event) {
            updateSoundPlay();
        }
    };

    
    private SoundPool.OnLoadCompleteListener onSoundLoadComplete = new SoundPool.OnLoadCompleteListener() {
        
        @Override
        public void onLoadComplete(SoundPool pool, int soundId, int status) {
            // Java monitors are reentrant, so sound.start() inside this block can take the same
            // lock again.
            synchronized (RsSoundPool.this) {
                Sound sound = mySoundIdToSound.get(soundId);
                if ( sound == null )
                {
                    D.severe( "sound not found in map, skipped, myNative=" + myNative );
                    return;
                }
    
                if ( status != 0 )
                {
                    D.severe( "sound load error, path=" + (sound == null ? "?" : sound.path) );
                }
                // Status 0 means a successful load. A failed sound keeps its nonzero status and is
                // never played, and a pending start request is dropped either way.
                sound.status = status;
                sound.loading = false;
    
                if ( sound.startRequested )
                {
                    if ( status == 0 )
                    {
                        sound.start();
                    }
                    sound.startRequested = false;
                }
            }
        }
    };



    RsSoundManager myManager;
    SoundPool myNative;
    int myStreamType = AudioManager.STREAM_MUSIC;
    private Map<String, Sound> mySounds = new HashMap<String, Sound>();
    SparseArray<Sound> mySoundIdToSound = new SparseArray<Sound>();
    private boolean myIsPlay = true;

    public RsSoundPool(RsSoundManager soundSystem ) {
		this(soundSystem, AudioManager.STREAM_MUSIC );
	}
    
    public RsSoundPool(RsSoundManager soundSystem , int streamType ) {
        myManager = soundSystem;
        myStreamType = streamType;
        myManager.onVolumeChange.add( onVolumeChange );
        
        // 8 is the maximum number of streams played at once; the last argument is the sample-rate
        // converter quality, 0 here.
        myNative = new SoundPool( 8 , streamType , 0 );
        myNative.setOnLoadCompleteListener( onSoundLoadComplete );
    }

    public synchronized void dispose() {
        // Pausing first stops all streams before the native pool is released.
        setPlay( false );
        myNative.setOnLoadCompleteListener( null );
        myNative.release( );
        myNative = null;
        mySoundIdToSound.clear( );
        mySounds.clear();
        myManager.onVolumeChange.remove( onVolumeChange );
        myManager = null;
    }

    public synchronized void setPlay( boolean y ) {
        if ( myIsPlay != y )
        {
            myIsPlay = y;
            updateSoundPlay( );
        }
    }

    final void updateSoundPlay(){
        boolean willPlay = myIsPlay && myManager.getVolume( ) > 0;
        if (willPlay){
            myNative.autoResume();
        } else{
            myNative.autoPause();
        }
    }

    public synchronized boolean isPlay() {
        return myIsPlay;
    }


    public synchronized void startSound(String path ) {
        // While paused, a start is dropped, not queued, and an unloaded sound is not even
        // requested.
        if ( !myIsPlay )
        {
            return;
        }

        Sound sound = mySounds.get( path );
        // The lookup uses the raw path, so a path without an extension misses here. requestSound
        // then adds .mp3 and returns the cached entry without loading it twice.
        if ( sound == null )
        {
            sound = requestSound( path );
        }

        if ( sound.loading )
        {
            sound.startRequested = true;
            return;
        }

        if ( sound.status == 0 )
        {
            sound.start( );
        }
    }

    public synchronized Sound requestSound( String path )
    {
        Sound sound = null;

        if ( path == null )
        {
            return sound;
        }

        String fixedPath = path;
        if ( PathUtil.getExtension( path ) == null )
        {
            fixedPath += ".mp3";
        }
        sound = mySounds.get( fixedPath );
        if ( sound == null )
        {
            AssetManager assets = RsSystemContext.geti().getAssetManager();
            AssetFileDescriptor afd = null;
            String soundPath = fixedPath;
            if ( myManager.getAssetsPath() != null )
            {
                soundPath = myManager.getAssetsPath() + "/" + soundPath;
            }
    		try {
    			afd = assets.openFd( soundPath );
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
            // Load priority is 1; the returned id is the key the load-complete listener uses to
            // find this sound.
            int soundId = myNative.load( afd , 1 );

            sound = new Sound( this , soundId );
            sound.path = soundPath;
            sound.loading = true;
    
            // Cached under the path without the assets prefix, the same key used for the lookup above
            mySounds.put( fixedPath , sound );
            mySoundIdToSound.put( soundId , sound );
        }

        return sound;
    }

    /**
     * A sound loaded into the pool. start() plays it once with its pan (-1 left to 1 right) and
     * volume, times the manager's volume; asked while the sound is loading, it plays once loaded.
     */
    public static class Sound {
        public String path;
        public boolean loading = false;
        public int status = 0;
        public boolean startRequested = false;
        public float pan = 0;
        public float volume = 1;
        private final RsSoundPool myPool;
        private final int mySoundId;

        Sound(RsSoundPool pool, int soundId) {
            myPool = pool;
            mySoundId = soundId;
        }

        public void start() {
            synchronized (myPool) {
                if (loading) {
                    startRequested = true;
                    return;
                }
                if (status != 0 || !myPool.myIsPlay) return;
                // Left gets v times min(1, 1 - pan) and right gets v times min(1, 1 + pan). Pan
                // 0.5 with volume 1 and manager volume 1 plays left at 0.5 and right at 1; pan 0
                // plays both at v.
                float v = volume * myPool.myManager.getVolume();
                // The last three arguments are priority 1, loop 0 for a single play with no
                // repeat, and rate 1 for normal speed.
                myPool.myNative.play(mySoundId, v * Math.min(1, 1 - pan), v * Math.min(1, 1 + pan), 1, 0, 1);
            }
        }
    }

}
