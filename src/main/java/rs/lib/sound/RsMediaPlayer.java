/*
 * Wraps one Android MediaPlayer that plays an asset file on the music stream, loading it lazily.
 * The first run(true) opens the file and prepares it asynchronously, and the prepared callback
 * marks it loaded. Sound plays only while four conditions hold together: running, loaded, not
 * paused by setPlay, and manager volume above zero. updateSoundPlay re-checks them after run,
 * setPlay, prepare and manager volume changes. Channel volumes are recomputed from its own volume,
 * its pan and the manager volume, and are pushed to the player once it is loaded.
 */
package rs.lib.sound;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.PathUtil;

public class RsMediaPlayer {
    private EventListener onVolumeChange = new EventListener() {
        @Override
        public void onEvent(Event event) {
            // A manager volume change can start or pause playback, since zero volume counts as
            // stopped, and it also rescales both channels.
            updateSoundPlay();
            updateNativeVolume();
        }
    };

    MediaPlayer.OnPreparedListener onPrepared = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // A prepare that completes after run(false) only marks the player loaded; playback
            // waits for run(true).
            myIsLoaded = true;
            updateNativeVolume();
            if (!myIsRunning) {
                return;
            }

            updateSoundPlay();
        }
    };

    private MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            D.severe("mediaPlayer.error, what=" + what + ", extra=" + extra + ", myNative=" + myNative + ", myPath=" + myPath);
            // Returning true marks the error handled; the player is reset and marked not loaded,
            // so later start, pause and volume calls do not reach it.
            myNative.reset();
            myIsLoaded = false;
            return true;
        }

    };
    private String myPath = null;
    private boolean myIsLoadRequested = false;
    boolean myIsLoaded = false;
    private boolean myIsRunning = false;
    private boolean myIsPlay = true;
    private boolean myIsSoundPlay = false;
    private float myVolume = 1;
    private float myPan = .5f;
    private float myLeftVolume = 0.5f;
    private float myRightVolume = 0.5f;
    RsSoundManager myManager;
    private MediaPlayer myNative;

    public RsMediaPlayer(RsSoundManager soundSystem , String p_fileName) {
        myManager = soundSystem;
        myManager.onVolumeChange.add(onVolumeChange);

        String fileName = p_fileName;
        // A name without an extension gets .mp3 appended, so "theme" becomes "theme.mp3".
        if (PathUtil.getExtension(fileName) == null) {
            fileName += ".mp3";
        }
        myPath = fileName;

        myNative = new MediaPlayer();
        myNative.setAudioStreamType(AudioManager.STREAM_MUSIC);
        myNative.setOnErrorListener(onError);

        updateNativeVolume();
    }

    public void dispose() {
        myNative.setOnPreparedListener(null);
        myNative.setOnErrorListener(null);
        myNative.release();
        myNative = null;
        myManager.onVolumeChange.remove(onVolumeChange);
        myManager = null;
    }

    public void run(boolean x) {
        if (myIsRunning == x) {
            return;
        }
        // Stopping only pauses the player through updateSoundPlay; the loaded file and its
        // position are kept.
        if (!x) {
            myIsRunning = false;
            updateSoundPlay();
        } else {
            if (myPath != null) {
                requestFile();
            }
            myIsRunning = true;
            updateSoundPlay();
        }
    }

    public boolean isRunning() {
        return myIsRunning;
    }

    public void setPlay(boolean x) {
        if (myIsPlay != x) {
            myIsPlay = x;
            updateSoundPlay();
        }
    }

    public boolean isPlay() {
        return myIsPlay;
    }

    final void updateSoundPlay() {
        boolean willPlay = myIsRunning && myIsLoaded && myIsPlay && myManager.getVolume() > 0;
        playSound(willPlay);
    }

    private void playSound(boolean x) {
        // myIsSoundPlay holds the last requested state, so repeated calls with the same value do
        // nothing; start and pause are sent only to a loaded player.
        if (x == myIsSoundPlay) {
            return;
        }
        myIsSoundPlay = x;
        if (!x) {
            if (myIsLoaded) {
                myNative.pause();
            }
        } else {
            if (myIsLoaded) {
                myNative.start();
            }
        }
    }

    public void requestFile() {
        if (myPath == null || myIsLoadRequested) {
            return;
        }
        // The flag is set before the attempt, so a file that fails to open or prepare is not
        // requested again by later run(true) calls.
        myIsLoadRequested = true;

        AssetManager assets = RsSystemContext.geti().getAssetManager();
        try {
            String path = myPath;
            AssetFileDescriptor afd;
            // With an assets path of "music", "theme.mp3" is opened as "music/theme.mp3".
            if (myManager.getAssetsPath() != null) {
                path = myManager.getAssetsPath() + "/" + path;
            }
            afd = assets.openFd(path);
            myNative.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IllegalArgumentException e) {
            D.severe(e);
            return;
        } catch (IllegalStateException e) {
            D.severe(e);
            return;
        } catch (IOException e) {
            D.severe(e);
            return;
        }

        // The prepared listener is attached only after a data source is set, and it is removed
        // again if prepareAsync throws.
        myNative.setOnPreparedListener(onPrepared);
        try {
            myNative.prepareAsync();
        } catch (Exception e) {
            D.severe("myNative.prepareAsync()", e);
            myNative.setOnPreparedListener(null);
        }
    }

    public void setVolume(float x) {
        // The raw value is compared with the stored clamped one, then clamped to 0..1, so
        // setVolume(1.5) stores 1.
        if (myVolume == x) {
            return;
        }
        myVolume = Math.min(1, Math.max(0, x));
        updateNativeVolume();
    }

    public void setPan(float x) {
        if (myPan == x) {
            return;
        }
        myPan = Math.min(1, Math.max(0, x));

        updateNativeVolume();
    }

    final void updateNativeVolume() {
        // Pan runs from 0 to 1. At the default pan of 0.5, both channels get 0.75 of volume times
        // manager volume. Pan 0 gives left 1 and right 0.5, and pan 1 gives left 0.5 and right 1.
        myLeftVolume = Math.max(0, (2 - myPan) / 2 * myVolume) * myManager.getVolume();
        myRightVolume = Math.max(0, (myPan + 1) / 2 * myVolume) * myManager.getVolume();
        if (myIsLoaded) {
            try {
                myNative.setVolume(myLeftVolume, myRightVolume);
            } catch (IllegalStateException e) {
                D.severe(e);
            }
        }
    }

    public void setLooping(boolean p_value) {
        myNative.setLooping(p_value);
    }
}
