package rs.lib.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Composites of manual tasks: the order children start and finish in, and how errors travel.
 */
public class CompositeTaskTest {
	private ArrayList<String> myFinished = new ArrayList<>();

	/**
	 * Each listener logs its name, so the list keeps finish order.
	 */
	private Task.OnFinishListener record(final String name) {
		return new Task.OnFinishListener() {
			@Override
			public void onFinish(TaskEvent event) {
				myFinished.add(name);
			}
		};
	}

	@Test
	public void finishesAfterAllChildrenAndStartsSuccessiveOnesInOrder() {
		CompositeTask composite = new CompositeTask();
		ManualTask a = new ManualTask();
		ManualTask b = new ManualTask();
		ManualTask c = new ManualTask();
		a.onFinishCallback = record("a");
		b.onFinishCallback = record("b");
		c.onFinishCallback = record("c");
		composite.onFinishCallback = record("composite");
		composite.add(a);
		// "successive" makes b wait for the child added before it.
		composite.add(b, false, "successive");
		composite.start();

		assertTrue(a.isRunning());
		assertFalse("b waits for a", b.isRunning());
		a.done();
		// a's finish is what starts b.
		assertTrue(b.isRunning());

		// a child added to a running composite starts at once and keeps it open
		composite.add(c);
		assertTrue(c.isRunning());
		b.done();
		// c keeps the composite running after b is done.
		assertFalse(composite.isFinished());
		c.done();

		assertTrue(composite.isFinished());
		assertTrue(composite.isSuccess());
		assertEquals(4, myFinished.size());
		// Only a before b is fixed; c and the composite are checked for presence alone.
		assertEquals("[a, b]", myFinished.subList(0, 2).toString());
		assertTrue(myFinished.contains("c") && myFinished.contains("composite"));
	}

	@Test
	public void childErrorsFailTheComposite() {
		// an ordinary child's error is reported once the other children are done
		CompositeTask composite = new CompositeTask();
		ManualTask failing = new ManualTask();
		ManualTask other = new ManualTask();
		composite.add(failing);
		composite.add(other);
		composite.start();
		Exception error = new Exception("load failed");
		failing.errorFinish(error);
		// The error is held back while other still runs.
		assertTrue(composite.isRunning());
		other.done();
		assertTrue(composite.isFinished());
		assertFalse(composite.isSuccess());
		// The child's exception becomes the composite's error.
		assertSame(error, composite.getError());

		// a critical child's error finishes the composite at once
		CompositeTask critical = new CompositeTask();
		ManualTask criticalChild = new ManualTask();
		ManualTask slow = new ManualTask();
		// true marks the child as critical.
		critical.add(criticalChild, true);
		critical.add(slow);
		critical.start();
		criticalChild.errorFinish(error);
		assertTrue(critical.isFinished());
		assertSame(error, critical.getError());
		// A critical failure finishes the composite without cancelling its other children.
		assertTrue(slow.isRunning());
	}

	@Test
	public void heldErrorKeepsTheTaskRunningUntilRetried() {
		// An array so the anonymous Task can count its starts.
		final int[] starts = {0};
		final Task task = new Task() {
			@Override
			protected void doStart() {
				starts[0]++;
			}
		};
		final TaskEvent[] held = new TaskEvent[1];
		task.onFinishSignal.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				if (task.getError() != null) {
					held[0] = (TaskEvent) event;
					// hold keeps the task running and withholds the finish callback until
					// errorCallback is answered.
					held[0].hold();
				}
			}
		});
		task.onFinishCallback = record("task");
		task.start();
		task.errorFinish(new Exception("network"));

		assertTrue(task.isRunning());
		assertTrue(myFinished.isEmpty());
		// true retries: doStart runs again and the error is cleared.
		held[0].errorCallback.call(task.getError(), true);
		assertEquals(2, starts[0]);
		assertNull(task.getError());
		task.done();
		assertTrue(task.isFinished());
		assertEquals("[task]", myFinished.toString());
	}

	@Test
	public void cancelCancelsRunningChildren() {
		CompositeTask composite = new CompositeTask();
		ManualTask child = new ManualTask();
		composite.add(child);
		composite.onFinishCallback = record("composite");
		composite.start();
		composite.cancel();
		assertTrue(child.isCancelled());
		assertTrue(composite.isCancelled());
		assertTrue(composite.isFinished());
		assertEquals("[composite]", myFinished.toString());
	}

	@Test
	public void aFinishListenerMayDisposeTheTask() {
		final ManualTask task = new ManualTask();
		task.onFinishSignal.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				myFinished.add("first");
				// Disposing here, during dispatch, still lets the second listener hear of this
				// finish.
				task.dispose();
			}
		});
		task.onFinishSignal.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				myFinished.add("second");
			}
		});
		task.start();
		task.done();

		// the listeners already told of this finish are all told; after it none is left
		assertTrue(task.isFinished());
		assertEquals("[first, second]", myFinished.toString());
		// After dispose, a new dispatch reaches no listener.
		task.onFinishSignal.dispatch(new TaskEvent(TaskEvent.FINISH, task));
		assertEquals("[first, second]", myFinished.toString());
	}
}
