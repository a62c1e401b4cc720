package alroRel.objects;

/**
 * A 2D transform as position, skew angles (radians) and scale. Its matrix has the x axis
 * (scaleX cos skewY, scaleX sin skewY) and the y axis (-scaleY sin skewX, scaleY cos skewX); equal
 * skews are a plain rotation.
 */
public class DBTransform {
	private static final float PI = (float) Math.PI;

	public float x = 0;
	public float y = 0;
	public float skewX = 0;
	public float skewY = 0;
	public float scaleX = 1;
	public float scaleY = 1;

	public void copy(DBTransform t) {
		x = t.x;
		y = t.y;
		skewX = t.skewX;
		skewY = t.skewY;
		scaleX = t.scaleX;
		scaleY = t.scaleY;
	}

	/**
	 * This becomes local placed in parent's space. Either argument may be this.
	 */
	public void setConcat(DBTransform parent, DBTransform local) {
		float pa = parent.scaleX * (float) Math.cos(parent.skewY);
		float pb = parent.scaleX * (float) Math.sin(parent.skewY);
		float pc = -parent.scaleY * (float) Math.sin(parent.skewX);
		float pd = parent.scaleY * (float) Math.cos(parent.skewX);
		float la = local.scaleX * (float) Math.cos(local.skewY);
		float lb = local.scaleX * (float) Math.sin(local.skewY);
		float lc = -local.scaleY * (float) Math.sin(local.skewX);
		float ld = local.scaleY * (float) Math.cos(local.skewX);
		float tx = pa * local.x + pc * local.y + parent.x;
		float ty = pb * local.x + pd * local.y + parent.y;
		// Computes the matrix product parent × local, with the local position carried through the
		// parent's axes. For example, a parent turned 90° with local x 10 moves the result by
		// about (0, 10) from the parent's position.
		setMatrix(pa * la + pc * lb, pb * la + pd * lb, pa * lc + pc * ld, pb * lc + pd * ld, tx, ty);
	}

	/**
	 * The inverse of setConcat: this becomes global seen from parent's space. Either argument may be
	 * this.
	 */
	public void setRelative(DBTransform parent, DBTransform global) {
		float pa = parent.scaleX * (float) Math.cos(parent.skewY);
		float pb = parent.scaleX * (float) Math.sin(parent.skewY);
		float pc = -parent.scaleY * (float) Math.sin(parent.skewX);
		float pd = parent.scaleY * (float) Math.cos(parent.skewX);
		// A parent with zero scale, or with skews π/2 apart making its axes parallel, has det 0,
		// and the result is not finite.
		float det = pa * pd - pb * pc;
		float ia = pd / det;
		float ib = -pb / det;
		float ic = -pc / det;
		float id = pa / det;
		float ga = global.scaleX * (float) Math.cos(global.skewY);
		float gb = global.scaleX * (float) Math.sin(global.skewY);
		float gc = -global.scaleY * (float) Math.sin(global.skewX);
		float gd = global.scaleY * (float) Math.cos(global.skewX);
		float dx = global.x - parent.x;
		float dy = global.y - parent.y;
		setMatrix(ia * ga + ic * gb, ib * ga + id * gb, ia * gc + ic * gd, ib * gc + id * gd, ia * dx + ic * dy, ib * dx + id * dy);
	}

	/**
	 * Linear blend, k from 0 (from) to 1 (to); skews turn the short way round.
	 */
	public void setTween(DBTransform from, DBTransform to, float k) {
		x = from.x + (to.x - from.x) * k;
		y = from.y + (to.y - from.y) * k;
		skewX = from.skewX + angleDelta(from.skewX, to.skewX) * k;
		skewY = from.skewY + angleDelta(from.skewY, to.skewY) * k;
		scaleX = from.scaleX + (to.scaleX - from.scaleX) * k;
		scaleY = from.scaleY + (to.scaleY - from.scaleY) * k;
	}

	private void setMatrix(float a, float b, float c, float d, float tx, float ty) {
		x = tx;
		y = ty;
		// The scales come back non-negative, so a mirrored axis shows as a π turn in its skew. For
		// example, scaleX -1 with skewY 0 becomes scaleX 1 with skewY π.
		scaleX = (float) Math.sqrt(a * a + b * b);
		scaleY = (float) Math.sqrt(c * c + d * d);
		skewY = (float) Math.atan2(b, a);
		skewX = (float) Math.atan2(-c, d);
	}

	private static float angleDelta(float from, float to) {
		// Java's % keeps the sign of the dividend, so d lies in (-2π, 2π) and is folded to [-π,
		// π]. For example, 170° to -170° gives -340°, which becomes 20°.
		float d = (to - from) % (2 * PI);
		if (d > PI) d -= 2 * PI;
		else if (d < -PI) d += 2 * PI;
		return d;
	}
}
