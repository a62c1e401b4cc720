package rs.lib.pixi;

/**
 * A plain colored quadrilateral, a unit square until sized. Vertices go round as in Sprite: 0
 * top-left, 1 top-right, 2 bottom-right, 3 bottom-left; each has a position and an ARGB color.
 */
public class Quad extends Sprite {
	/**
	 * Pairs of x, y per vertex, so vertex i sits at indexes 2i and 2i+1; it starts as the unit
	 * square.
	 */
	private float[] myVertexPositions = new float[] {0, 0, 1, 0, 1, 1, 0, 1};
	/**
	 * Opaque white until colored.
	 */
	private int[] myVertexColors = new int[] {0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff};

	public Quad() {
		super(null);
	}

	public void setVertexPosition(int index, float x, float y) {
		myVertexPositions[index * 2] = x;
		myVertexPositions[index * 2 + 1] = y;
	}

	/**
	 * Replaces all 32 bits of the vertex color, alpha included.
	 */
	public void setVertexColor24(int index, int color) {
		myVertexColors[index] = color;
	}

	/**
	 * Colors every vertex, keeping each one's alpha.
	 */
	@Override
	public void setColor(int value) {
		super.setColor(value);
		for (int i = 0; i < 4; i++) {
			// Keeps each vertex's top byte and takes the low 24 bits of value: 0x80ffffff colored
			// 0x123456 becomes 0x80123456.
			myVertexColors[i] = (myVertexColors[i] & 0xff000000) | (value & 0xffffff);
		}
	}

	@Override
	protected float getLocalWidth() {
		// The box around the vertices, so the size is right for any vertex order.
		return getMax(0) - getMin(0);
	}

	@Override
	protected float getLocalHeight() {
		return getMax(1) - getMin(1);
	}

	/**
	 * Tested against the box around the vertices.
	 */
	@Override
	protected boolean hitTestBounds(float localX, float localY) {
		return localX >= getMin(0) && localX < getMax(0) && localY >= getMin(1) && localY < getMax(1);
	}

	private float getMin(int axis) {
		float min = myVertexPositions[axis];
		for (int i = 1; i < 4; i++) {
			min = Math.min(min, myVertexPositions[i * 2 + axis]);
		}
		return min;
	}

	private float getMax(int axis) {
		float max = myVertexPositions[axis];
		for (int i = 1; i < 4; i++) {
			max = Math.max(max, myVertexPositions[i * 2 + axis]);
		}
		return max;
	}
}
