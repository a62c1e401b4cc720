package rs.lib.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import java.io.InputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rs.lib.json.JsonUtil;
import rs.lib.pixi.BaseTexture;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.MovieClip;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Texture;

/**
 * An atlas and a sprite tree over a small 8x6 test image (atlas.png), with their data files
 * atlas.json and tree.json beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class TextureAtlasTest {
	/**
	 * Loaded fresh before each test; the atlas and the tree both cut their frames from this one
	 * base texture, so every frame is in its 8x6 pixels.
	 */
	private BaseTexture myTexture;

	@Before
	public void loadTexture() throws Exception {
		InputStream in = getClass().getResourceAsStream("atlas.png");
		myTexture = new PixiRenderer(null).createTexture(BitmapFactory.decodeStream(in));
		in.close();
	}

	@Test
	public void atlasGivesTheImagesOfItsRegions() throws Exception {
		TextureAtlas atlas = new TextureAtlas(myTexture, loadJson("atlas.json"));
		assertEquals(8, myTexture.getWidth());
		assertEquals(6, myTexture.getHeight());

		Texture finger = atlas.createTexture("finger");
		assertSame(myTexture, finger.getBaseTexture());
		assertFrame(0, 0, 4, 6, finger);
		// The image takes the frame's width, 4, not the base texture's 8.
		assertEquals(4, atlas.createImage("finger").getWidth(), 0);
		// A name the atlas does not hold gives null, not an exception, from both calls.
		assertNull(atlas.createTexture("thumb"));
		assertNull(atlas.createImage("thumb"));

		// frames come in name order, whatever the order in the file
		Texture[] puff = atlas.createTextures("puff_");
		assertEquals(2, puff.length);
		assertFrame(6, 0, 2, 2, puff[0]);
		assertFrame(4, 0, 2, 2, puff[1]);
	}

	@Test
	public void spriteTreeBuildsNodesByPath() throws Exception {
		SpriteTree tree = new SpriteTree(myTexture, loadJson("tree.json"));

		DisplayObjectContainer snowman = (DisplayObjectContainer) tree.buildDobForKey("Snowman");
		assertEquals("Snowman", snowman.name);
		assertEquals(10, snowman.getX(), 0);
		assertEquals(20, snowman.getY(), 0);
		assertEquals(2, snowman.children.size());
		// Each call builds new nodes; only requestRoot's tree is kept and given again.
		assertNotSame(snowman, tree.buildDobForKey("Snowman"));

		Sprite head = (Sprite) tree.buildDobForKey("Snowman/head");
		assertEquals("head", head.name);
		assertFrame(0, 0, 4, 6, head.getTexture());
		// 8x12 from a 4x6 frame: the node is drawn at twice its frame's size.
		assertEquals(8, head.getWidth(), 0);
		assertEquals(12, head.getHeight(), 0);

		MovieClip eye = (MovieClip) snowman.getChildByName("leftEye");
		assertEquals(2, eye.getTextures().length);
		assertFrame(4, 0, 2, 2, eye.getTextures()[1]);

		// An unknown path gives null, whether under a known root or at the top.
		assertNull(tree.buildDobForKey("Snowman/nose"));
		assertNull(tree.buildDobForKey("Angel"));
		assertSame(tree.requestRoot(), tree.requestRoot());
		assertTrue(tree.requestRoot().getChildByName("Snowman") instanceof DisplayObjectContainer);
	}

	private JSONObject loadJson(String name) throws Exception {
		InputStream in = getClass().getResourceAsStream(name);
		try {
			return JsonUtil.load(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Exact comparisons (delta 0): frames lie on whole pixels, so no rounding is expected.
	 */
	private static void assertFrame(float x, float y, float width, float height, Texture texture) {
		Rectangle frame = texture.getFrame();
		assertEquals(x, frame.x, 0);
		assertEquals(y, frame.y, 0);
		assertEquals(width, frame.width, 0);
		assertEquals(height, frame.height, 0);
	}
}
