/*
 * A container that shows at most one of its named MovieClip tracks at a time. add registers tracks
 * by name. selectTrackByName pauses and detaches the current clip and attaches the chosen one. A
 * name may be selected before its track is added; add then attaches that track on arrival.
 * removeAll disposes every track and runs before the children are disposed.
 */
package rs.lib.display;

import java.util.HashMap;

import rs.lib.D;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.util.RsUtil;

public class TrackStack extends DisplayObjectContainer {

	private boolean myIsDisposed = false;
	private HashMap<String, MovieClipPlayer> myNameToTrack = new HashMap<String, MovieClipPlayer>();
	private String myCurrentTrackName;
	
	public TrackStack(MovieClip[] mcs) {
		if(mcs != null) {
			this.addAllClips(mcs);
		}
	}
	
	@Override
	protected void doBeforeChildrenDispose() {
		this.removeAll();
	}
	
	public void addAllClips(MovieClip[] mcs) {
		for(int i = 0; i < mcs.length; i++) {
			MovieClip mc = mcs[i];
			MovieClipPlayer track = new MovieClipPlayer(mc);
			this.add(track);
		}
	}
	
	public void add(MovieClipPlayer track) {
		if(track == null) {
			D.severe("TrackStack.add(), track missing");
			return;
		}
		String name = track.getName();
		if(name == null) {
			D.severe("TrackStack.add(), name missing, track.mc=" + track.getMc());
			return;
		}
		// Duplicate names are rejected, so the first track added under a name stays.
		MovieClipPlayer foundTrack = myNameToTrack.get(name);
		if(foundTrack != null) {
			D.severe("TrackStack.add(), track is already added, name=" + name);
			return;
		}
		myNameToTrack.put(name, track);
		if(RsUtil.equal(myCurrentTrackName, name)) {
			this.addChild(track.getMc());
		}
	}
	
	public void removeAll() {
		if(myNameToTrack == null) {
			D.severe("TrackStack.removeAll(), myNameToTrack==null");
			return;
		}
		MovieClipPlayer currentTrack = getCurrentTrack();
		if (currentTrack != null) {
			this.removeChild(currentTrack.getMc());
		}
		for(String k : myNameToTrack.keySet()) {
			MovieClipPlayer track = myNameToTrack.get(k);
			if(track != null) {
				track.dispose();
			}
		}
		myNameToTrack.clear();
		// The map is dropped, so a later call only logs.
		myNameToTrack = null; 
	}
	
	public void selectTrack(MovieClipPlayer track) {
		String name = track.getName();
		this.selectTrackByName(name);
	}
	
	public MovieClipPlayer selectTrackByName(String name) {
		if(myIsDisposed) return null;
		// Reselecting the current name leaves that clip attached and its play state unchanged.
		if (RsUtil.equal(myCurrentTrackName, name)) return myNameToTrack.get(myCurrentTrackName);
		
		MovieClipPlayer track;
		
		// If the current track is missing from the map, the call returns null and leaves the
		// selection unchanged.
		if(myCurrentTrackName != null) {
			track = myNameToTrack.get(myCurrentTrackName);
			if(track == null) {
				D.severe("TrackStack.selectTrackByName(), not found, name=" + myCurrentTrackName);
				return null;
			}
			// Only the outgoing track is paused; the incoming one is attached with its play state
			// untouched.
			track.setPlay(false);
			this.removeChild(track.getMc());
		}
		myCurrentTrackName = name;
		
		// A null name clears the selection. An unknown name is kept as the current one, with
		// nothing shown until a track with that name is added.
		if(myCurrentTrackName == null) return null;
		
		final MovieClipPlayer foundTrack = myNameToTrack.get(myCurrentTrackName);
		if(foundTrack == null) {
			return null;
		}
		this.addChild(foundTrack.getMc());
		return foundTrack;
	}
	
	public MovieClipPlayer getCurrentTrack() {
		if(myCurrentTrackName == null) return null;
		return myNameToTrack.get(myCurrentTrackName);
	}
	
	public MovieClipPlayer getTrackByName(String name) {
		return myNameToTrack.get(name);
	}
	
}
