/*
 * A small state holder for an offer flow, guarded by a read-write lock. Transitions run under the
 * write lock. State checks and the callbacks they gate run under the read lock, so the state
 * cannot change while such a callback runs. runOnUiThread posts work to the activity's UI thread
 * only when the state is READY and checks again there. Work carrying an offer that cannot run is
 * handed to the listener through deliverOffer. A finish timestamp marked while READY lets
 * wasFinishedRecently tell whether the flow ended less than 30 seconds ago.
 */
package com.valnonix.redeem;

import android.app.Activity;

import com.lanriren.Offer;
import com.valnonix.sdk.util.IllegalStateError;
import com.valnonix.sdk.util.Log2;

import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class OfferController {
	Activity activity;
	OfferState state = OfferState.OFF;
	private ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
	private ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();
	private OfferListener listener;
	private java.util.Date finishDate;
	
	/**
	 * A null listener is rejected here, so deliverOffer can call it unchecked.
	 */
	public OfferController(OfferListener listener) {
		if(listener==null) {
			throw new NullPointerException("listener==null");
		}
		this.listener=listener;
	}
	
	/**
	 * The transition function runs while the write lock is held. A null result means no change and
	 * a false return; otherwise the new state is stored and true is returned.
	 */
	public boolean transition(StateTransition transition) {
		writeLock.lock();
		try {
			OfferState newState = transition.apply(state);
			if(newState==null) {
				return false;
			}
			state = newState;
			return true;
		} finally {
			writeLock.unlock();
		}
		
	}
	
	/**
	 * Like transition, but the function is only applied when the current state equals from.
	 */
	public boolean transitionFrom(OfferState from, StateTransition transition) {
		writeLock.lock();
		try {
			if(state!=from) {
				return false;
			}
			OfferState newState = transition.apply(state);
			if(newState==null) {
				return false;
			}
			state = newState;
			return true;
		} finally {
			writeLock.unlock();
		}
	}
	/**
	 * The listener runs under the read lock, so it must not call transition on the same thread: a
	 * held read lock cannot be upgraded to the write lock.
	 */
	public void notifyState(StateListener listener) {
		readLock.lock();
		try {
			listener.onStateChanged(state);
		} finally {
			readLock.unlock();
		}
	}
	public boolean notifyIfState(OfferState state, StateListener listener) {
		readLock.lock();
		try {
			if(this.state!=state) {
				return false;
			}
			listener.onStateChanged(this.state);
		} finally {
			readLock.unlock();
		}
		return true;
	}
	public boolean runWhenReady(Runnable r) {
		return runIfState(OfferState.READY,r);
	}
	/**
	 * Returns true only when the state matched and r ran; r runs with the read lock held.
	 */
	public boolean runIfState(OfferState state, Runnable r) {
		readLock.lock();
		try {
			if(this.state!=state) {
				return false;
			}
			r.run();
		} finally {
			readLock.unlock();
		}
		return true;
	}
	/**
	 * setActivity must have been called before this runs while READY. Returns false when the state
	 * was not READY at call time.
	 */
	public boolean runOnUiThread(final Runnable r) {
		boolean ok = runWhenReady(new Runnable() {
			@Override
			public void run() {
				final OfferController c=OfferController.this;
				c.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						c.readLock.lock();
						try {
							// The state is checked again on the UI thread because it may have
							// changed between posting and running.
							if(c.state==OfferState.READY) {
								try {
									r.run();
								} catch(IllegalStateError ex) {
									if((r instanceof OfferRunnable)) {
										OfferRunnable offerRunnable = (OfferRunnable)r;
										Offer offer = offerRunnable.getOffer();
										Log2.info("runOnUIThread failed : NoAutomaticRedeemListener, saving for later");
										c.deliverOffer(offer);
									} else {
										Log2.error("runOnUIThread : NoAutomaticRedeemListenerException without OfferRunnable, should never happend");
									}
								}
							} else {
								if((r instanceof OfferRunnable)) {
									OfferRunnable offerRunnable = (OfferRunnable)r;
									Offer offer = offerRunnable.getOffer();
									Log2.info("runOnUIThread failed with offer, saving for later");
									c.deliverOffer(offer);
								}
							}
						} finally {
							c.readLock.unlock();
						}
					}
				});
			}
		});
		// Nothing was posted, so an offer-carrying runnable hands its offer to the listener
		// straight away.
		if(!ok) {
			if((r instanceof OfferRunnable)) {
				OfferRunnable offerRunnable = (OfferRunnable)r;
				Offer offer = offerRunnable.getOffer();
				Log2.info("runOnUIThread failed with offer, saving for later");
				deliverOffer(offer);
			}
		}
		return ok;
	}
	
	public boolean wasFinishedRecently() {
		try {
			// true when no finish date is set or when it lies at least 30 seconds back;
			// the finish date is cleared in any case
			if(finishDate != null) {
				Log2.info("onStart called with finish date : "+finishDate.toString());
				long finishTime = finishDate.getTime();
				long now = new Date().getTime();
				long diff = now-finishTime;
				// Example: a finish 10 seconds ago gives a difference of 10000 and returns false.
				// Because the date is cleared, the next call returns true.
				return diff >= 30000;
			}
			return true;
		} finally {
			finishDate=null;
		}
	}
	/**
	 * Only a finish reached while READY is recorded.
	 */
	public void markFinishTime() {
		if(state==OfferState.READY) {
			finishDate = new java.util.Date();
		}
	}
	public void setActivity(Activity activity) {
		this.activity=activity;
	}
	public Activity getActivity() {
		return activity;
	}
	/**
	 * The listener runs on the caller's thread; from runOnUiThread that is the UI thread with the
	 * read lock held.
	 */
	public void deliverOffer(Offer o) {
		listener.onOffer(o);
	}
	
}
