package rs.lib.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.IOException;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Signal;
import rs.lib.util.PathUtil;

/**
 * The master volume that the app's players, pools and loops follow, and the asset folder their
 * sound files are found in.
 */
public class RsSoundManager {
    public Signal onVolumeChange = new Signal();
    private String myAssetsPath;
    private float myVolume = 1;

    public RsSoundManager() {
    }

    /**
     * Sound files are then looked up under assetsPath in the assets.
     */
    public RsSoundManager(Context context, String assetsPath) {
        // The context is not kept.
        myAssetsPath = assetsPath;
    }

    public void dispose() {
        // Drops every listener, loops included, so later volume changes reach none of them.
        onVolumeChange.removeAll();
    }

    public String getAssetsPath() {
        return myAssetsPath;
    }

    public float getVolume() {
        return myVolume;
    }

    public void setVolume(float value) {
        // Setting the same value dispatches nothing.
        if (myVolume == value) return;
        myVolume = value;
        onVolumeChange.dispatch(null);
    }

    /**
     * Opens the asset at path (".mp3" added when it has no extension) as a loop, stopped, at the
     * given volume. The assets are context's, or the system context's when context is null.
     * Returns null when the sound can't be opened.
     */
    public RsGaplessLoop loadGaplessLoop(String path, String name, float volume, Context context) {
        // With assets path "sounds", the path "rain" opens "sounds/rain.mp3".
        if (PathUtil.getExtension(path) == null) {
            path += ".mp3";
        }
        if (myAssetsPath != null) {
            path = myAssetsPath + "/" + path;
        }
        AssetManager assets = context != null ? context.getAssets() : RsSystemContext.geti().getAssetManager();
        try {
            // Any failure to open, or to set up the players, throws IOException and gives null.
            AssetFileDescriptor afd = assets.openFd(path);
            RsGaplessLoop loop = new RsGaplessLoop(this, afd);
            // The loop's own volume, which its players multiply by the master volume.
            loop.setVolume(volume, volume);
            return loop;
        } catch (IOException e) {
            D.severe("loadGaplessLoop(), name=" + name + ", path=" + path + ", " + e);
            return null;
        }
    }
}
