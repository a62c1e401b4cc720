package rs.lib.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * A sound file played over and over without a gap: two players take turns, the second one set up
 * as the first one's next player, so it starts the moment the first one ends. It sounds while it
 * runs, is not paused by setPlay(false) and the manager's volume is above zero.
 */
public class RsGaplessLoop {
    /**
     * Besides rescaling both players, a volume of zero pauses the loop and a volume above zero
     * lets it play again.
     */
    private EventListener onVolumeChange = new EventListener() {
        @Override
        public void onEvent(Event event) {
            updateNativeVolume();
            updateSoundPlay();
        }
    };

    /**
     * The finished player is released, and a new one is lined up after the one now playing.
     */
    private MediaPlayer.OnCompletionListener onCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // A completion from a player that is no longer current is ignored.
            if (mp != myCurrent) return;
            // With no next player, left so when creating one failed, the same player starts over
            // from the beginning.
            if (myNext == null) {
                mp.seekTo(0);
                mp.start();
                return;
            }
            // The next player has taken over by now, so the finished one can go.
            mp.release();
            myCurrent = myNext;
            try {
                myNext = createPlayer();
                // Chained again so the following end is gapless too.
                myCurrent.setNextMediaPlayer(myNext);
            } catch (IOException e) {
                D.severe(e);
                myNext = null;
            }
        }
    };

    private Runnable myStartRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing when the loop is already running.
            RsGaplessLoop.this.run(true);
        }
    };

    private RsSoundManager myManager;
    private AssetFileDescriptor myFd;
    private MediaPlayer myCurrent;
    private MediaPlayer myNext;
    private boolean myIsRunning = false;
    private boolean myIsPlay = true;
    private boolean myIsSoundPlay = false;
    private float myLeftVolume = 1;
    private float myRightVolume = 1;

    RsGaplessLoop(RsSoundManager manager, AssetFileDescriptor fd) throws IOException {
        myManager = manager;
        myFd = fd;
        myCurrent = createPlayer();
        myNext = createPlayer();
        myCurrent.setNextMediaPlayer(myNext);
        myManager.onVolumeChange.add(onVolumeChange);
    }

    public void dispose() {
        // A pending delayed start must not reach released players.
        RsSystemContext.geti().getHandler().removeCallbacks(myStartRunnable);
        myManager.onVolumeChange.remove(onVolumeChange);
        myManager = null;
        myCurrent.release();
        myCurrent = null;
        if (myNext != null) myNext.release();
        myNext = null;
        try {
            myFd.close();
        } catch (IOException e) {
            D.severe(e);
        }
    }

    /**
     * Starts (true) and stops (false) the loop where it is.
     */
    public void run(boolean value) {
        if (myIsRunning == value) return;
        myIsRunning = value;
        updateSoundPlay();
    }

    /**
     * Starts the loop at positionMs of the sound, delayMs from now.
     */
    public void play(int positionMs, long delayMs) {
        RsSystemContext.geti().getHandler().removeCallbacks(myStartRunnable);
        // Seeks even when the start is delayed, so the loop is at positionMs when it starts; the
        // next player still starts from the beginning.
        myCurrent.seekTo(positionMs);
        if (delayMs > 0) {
            RsSystemContext.geti().getHandler().postDelayed(myStartRunnable, delayMs);
        } else {
            myStartRunnable.run();
        }
    }

    /**
     * Stops the loop and rewinds it.
     */
    public void stop() {
        RsSystemContext.geti().getHandler().removeCallbacks(myStartRunnable);
        run(false);
        myCurrent.seekTo(0);
    }

    /**
     * Pauses (false) and resumes (true) a running loop.
     */
    public void setPlay(boolean value) {
        if (myIsPlay == value) return;
        myIsPlay = value;
        updateSoundPlay();
    }

    public void setVolume(float left, float right) {
        myLeftVolume = left;
        myRightVolume = right;
        updateNativeVolume();
    }

    private MediaPlayer createPlayer() throws IOException {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Every player reads the same asset through the shared descriptor, which dispose() closes.
        player.setDataSource(myFd.getFileDescriptor(), myFd.getStartOffset(), myFd.getLength());
        // Blocks until the player is ready; a bad file throws here.
        player.prepare();
        player.setOnCompletionListener(onCompletion);
        float volume = myManager.getVolume();
        // Scaled by the master volume as it is now, as updateNativeVolume() does.
        player.setVolume(myLeftVolume * volume, myRightVolume * volume);
        return player;
    }

    final void updateSoundPlay() {
        // Sounds only while running, not paused and with the master volume above zero.
        boolean willPlay = myIsRunning && myIsPlay && myManager.getVolume() > 0;
        // Only a change reaches the player, so start and pause are never repeated.
        if (willPlay == myIsSoundPlay) return;
        myIsSoundPlay = willPlay;
        if (willPlay) {
            myCurrent.start();
        } else {
            myCurrent.pause();
        }
    }

    final void updateNativeVolume() {
        float volume = myManager.getVolume();
        myCurrent.setVolume(myLeftVolume * volume, myRightVolume * volume);
        if (myNext != null) myNext.setVolume(myLeftVolume * volume, myRightVolume * volume);
    }
}
