/*
 * Applies a finished load to a BitmapRequestLoadTask: it clears the task's load task, stores the
 * buffer, then fails on an error or completes unless the task was cancelled.
 */
package rs.lib.bitmap;

class BitmapRequestFinish implements Runnable
{
	final BitmapRequestLoadTask task;
	final PixelBuffer bitmap;
	final Exception error;

	 BitmapRequestFinish( BitmapRequestLoadTask task,  PixelBuffer bitmap,  Exception error)
	{
		this.task = task;
		this.bitmap = bitmap;
		this.error = error;
	}

	@Override
	public void run()
	{
		task.myLoadTask = null;
		task.myBitmap = bitmap;
		if (this.error != null)
		{
            task.errorFinish(this.error);
		}
		else
		{
			if (bitmap == null)
			{
				// A result with neither an error nor a buffer is thrown rather than finished.
				throw new RuntimeException("bitmap missing, myPath=" + task.myPath);
			}

			if (!task.myIsCancelled)
			{
				task.done();
			}
		}
	}
}
