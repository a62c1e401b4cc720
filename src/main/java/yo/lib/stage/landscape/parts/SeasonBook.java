package yo.lib.stage.landscape.parts;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.task.CompositeTask;
import rs.lib.task.Task.OnFinishListener;
import rs.lib.task.TaskEvent;
import rs.lib.texture.SimpleSpriteTreeLoadTask;
import rs.lib.texture.SpriteTree;
import rs.lib.texture.SpriteTreeLoadTask;

import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * A part whose art changes with the season: one sprite tree a season, loaded from dir + "/" +
 * season id (the .png and .json of a SimpleSpriteTreeLoadTask; dir is the landscape's folder
 * unless set). The tree of the season of the landscape's preload is loaded with it; when the
 * season changes the new tree is loaded and swapped in. The tree's root is the content that the
 * book's children find their display objects in, so they attach when it is there.
 */
public class SeasonBook extends LandscapePart {
	/**
	 * The folder of the season files; null for the landscape's folder.
	 */
	public String dir;

	/**
	 * The season being loaded; the fields below hold the season that has a tree.
	 */
	String myLoadingSeasonId;
	String myLoadingSeasonUrl;
	SpriteTreeLoadTask mySeasonLoadTask;
	String mySeasonId;
	String mySeasonUrl;
	SpriteTree mySeasonSpriteTree;

	private DisplayObjectContainer mySeasonContent;
	/**
	 * The load of the preload: it finishes before the book is attached, so its tree is taken on the
	 * first attach.
	 */
	private SpriteTreeLoadTask myPreloadTask;
	private OnFinishListener onSeasonLoadFinish = new SeasonLoadFinishListener(this);
	/**
	 * A season that fails to load is the landscape's content error until one loads.
	 */
	private EventListener onSeasonLoadErrorCheck = new EventListener() {
		@Override
		public void onEvent(Event e) {
			SpriteTreeLoadTask task = (SpriteTreeLoadTask) ((TaskEvent) e).getTask();
			// Runs on every finish. A cancelled load was superseded, so it does not report its
			// error.
			if (!task.isCancelled()) myLandscape.setContentError(task.getError());
		}
	};

	public SeasonBook(String id) {
		this(id, null);
	}

	public SeasonBook(String id, String extension) {
		super(id, extension);
	}

	/**
	 * The root of the current season's tree while it is shown.
	 */
	@Override
	public DisplayObjectContainer getContentDob() {
		return mySeasonContent;
	}

	@Override
	protected void doContributePreloadTask(CompositeTask task, YoStage stage) {
		loadSeason(stageModel.getDay().getSeasonId());
		// Kept so the first attach can take this tree instead of loading the season again.
		myPreloadTask = mySeasonLoadTask;
		task.add(mySeasonLoadTask, true);
	}

	@Override
	protected void doAttach() {
		requestSeason();
	}

	@Override
	protected void doDetach() {
		// Cancelled before detaching, so a late finish cannot attach a season to a detached book.
		if (mySeasonLoadTask != null) mySeasonLoadTask.cancel();
		detachSeason();
	}

	@Override
	protected void doDispose() {
		if (mySeasonLoadTask != null) mySeasonLoadTask.cancel();
		// A null url never matches, so a preloaded tree that was not taken is disposed here.
		takePreloadedTree(null);
		if (mySeasonSpriteTree != null) {
			mySeasonSpriteTree.dispose();
			mySeasonSpriteTree = null;
		}
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all || delta.day) requestSeason();
	}

	@Override
	protected boolean isContentReady() {
		return mySeasonContent != null;
	}

	/**
	 * The file (without extension) of the season's art.
	 */
	protected String findSeasonUrl(String seasonId) {
		String folder = dir != null ? dir : myLandscape.info.getDirUrl();
		return folder + "/" + seasonId;
	}

	protected SpriteTreeLoadTask createSeasonLoadTask(String url) {
		return new SimpleSpriteTreeLoadTask(myLandscape.getYoStage().getRenderer(), url);
	}

	/**
	 * Called after the season's content is shown, before the children attach.
	 */
	protected void doContentAttach() {
	}

	/**
	 * Called after the children detached, before the season's content goes.
	 */
	protected void doContentDetach() {
	}

	protected void doBeforeDetachSeason() {
	}

	/**
	 * Shows the loaded tree and attaches the children to it.
	 */
	final void attachSeason() {
		// The children find their display objects under this root, so it must be set before
		// attachChildren().
		mySeasonContent = mySeasonSpriteTree.requestRoot();
		((DisplayObjectContainer) getDob()).addChild(mySeasonContent);
		doContentAttach();
		attachChildren();
	}

	final void detachSeason() {
		// Nothing is shown, so there is nothing to detach; this makes a second detach a no-op.
		if (mySeasonContent == null) return;
		// Teardown runs in reverse of attachSeason(): hooks and children first, the content last.
		doBeforeDetachSeason();
		detachChildren();
		doContentDetach();
		mySeasonContent.parent.removeChild(mySeasonContent);
		mySeasonContent = null;
	}

	/**
	 * Shows the tree of the model's season, loading it first unless it is loaded or loading.
	 */
	private void requestSeason() {
		String url = findSeasonUrl(stageModel.getDay().getSeasonId());
		// The preload's tree is offered only once, because takePreloadedTree() clears
		// myPreloadTask.
		takePreloadedTree(url);
		if (mySeasonLoadTask != null) {
			// The same season is already loading, so its finish will show it.
			if (url.equals(myLoadingSeasonUrl)) return;
			mySeasonLoadTask.cancel();
		}
		// The tree of this season is already loaded; it only needs showing if it is not shown.
		if (url.equals(mySeasonUrl) && mySeasonSpriteTree != null) {
			if (mySeasonContent == null) attachSeason();
			return;
		}
		loadSeason(stageModel.getDay().getSeasonId());
		mySeasonLoadTask.start();
	}

	/**
	 * Keeps the preload's tree when it is the art of the url, else disposes it.
	 */
	private void takePreloadedTree(String url) {
		SpriteTreeLoadTask task = myPreloadTask;
		myPreloadTask = null;
		// An unfinished or failed preload is forgotten without being used.
		if (task == null || !task.isFinished() || !task.isSuccess()) return;
		SpriteTree tree = task.getSpriteTree();
		// The preloaded tree is kept only when no tree is held and the url is the current
		// season's. Otherwise it is disposed.
		if (mySeasonSpriteTree == null && url != null && url.equals(mySeasonUrl)) {
			tree.getBaseTexture().filtering = 2;
			mySeasonSpriteTree = tree;
		} else {
			tree.dispose();
		}
	}

	/**
	 * This only creates the task. The preload's composite or requestSeason() starts it.
	 */
	private void loadSeason(String seasonId) {
		myLoadingSeasonId = seasonId;
		myLoadingSeasonUrl = findSeasonUrl(seasonId);
		mySeasonLoadTask = createSeasonLoadTask(myLoadingSeasonUrl);
		mySeasonLoadTask.onFinishCallback = onSeasonLoadFinish;
		mySeasonLoadTask.onFinishSignal.add(onSeasonLoadErrorCheck);
	}
}
