package rs.lib.pixi;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import rs.lib.RsSystemContext;
import rs.lib.task.Task;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;

/**
 * Loads a base texture from an image in the assets. The image is decoded on a thread of its own;
 * the task finishes on the thread that started it (the GL thread of a stage), or else the main
 * thread.
 */
public class BaseTextureLoadTask extends Task {
	private PixiRenderer myRenderer;
	private String myPath;
	private BaseTexture myTexture;
	private boolean myIsReload = false;

	public BaseTextureLoadTask(PixiRenderer renderer, String path) {
		myRenderer = renderer;
		myPath = path;
	}

	/**
	 * Loads the texture's image again, after the GL context was lost.
	 */
	BaseTextureLoadTask(PixiRenderer renderer, BaseTexture texture) {
		// A reload goes back to the texture's path, which must not be null.
		this(renderer, texture.getPath());
		myTexture = texture;
		myIsReload = true;
	}

	@Override
	protected void doStart() {
		IThreadController starter = RsThreadManager.getCurrentThreadController();
		// A thread with no controller of its own has the result delivered on the main thread.
		final IThreadController finisher = starter != null ? starter : RsSystemContext.geti().mainThreadController;
		final AssetManager assets = RsSystemContext.geti().getAssetManager();
		// One new thread per load, so decoding never blocks the GL thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Exception error = null;
				try {
					InputStream in = assets.open(myPath);
					try {
						// decodeStream returns null, not an exception, for data it can't decode.
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bitmap == null) error = new IOException("not an image, path=" + myPath);
				} catch (IOException e) {
					error = e;
				}
				final Bitmap result = bitmap;
				final Exception loadError = error;
				// The result goes back to the finisher, so done() and errorFinish() run on the
				// starting thread.
				finisher.queueEvent(new Runnable() {
					@Override
					public void run() {
						onLoadFinish(result, loadError);
					}
				});
			}
		}).start();
	}

	/**
	 * A task cancelled meanwhile has already finished; its bitmap is dropped.
	 */
	final void onLoadFinish(Bitmap bitmap, Exception error) {
		if (isCancelled()) {
			// Nothing takes the bitmap after a cancel, so it is recycled here.
			if (bitmap != null) bitmap.recycle();
			return;
		}
		if (error != null) {
			errorFinish(error);
			return;
		}
		BaseTexture texture = myIsReload ? myTexture : new BaseTexture(myPath);
		boolean keep = myRenderer.keepBitmapsInMemory;
		texture.upload(bitmap, keep);
		// The texture has already taken its size, so the bitmap can go.
		if (!keep) bitmap.recycle();
		// A reloaded texture is already in the manager; adding it again would list it twice.
		if (!myIsReload) myRenderer.getTextureManager().add(texture);
		myTexture = texture;
		done();
	}

	/**
	 * The loaded texture, null until the task is done or when it failed.
	 */
	public BaseTexture getTexture() {
		return myTexture;
	}
}
