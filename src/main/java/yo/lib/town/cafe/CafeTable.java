package yo.lib.town.cafe;

import java.util.ArrayList;

import rs.lib.script.Script;

import yo.lib.town.man.Man;

/**
 * A cafe table, named as its clip in the cafe, with the chairs around it. Men at one table
 * toast together.
 */
public class CafeTable {
	public String name;
	public ArrayList<CafeChairLocation> chairs = new ArrayList<CafeChairLocation>();

	public CafeTable(String name) {
		this.name = name;
	}

	public int findMenCount() {
		int count = 0;
		for (int i = 0, n = chairs.size(); i < n; i++) {
			if (chairs.get(i).man != null) count++;
		}
		return count;
	}

	/**
	 * The others at the table raise their glasses with the man.
	 */
	public void requestToast(Man man) {
		for (int i = 0, n = chairs.size(); i < n; i++) {
			Man other = chairs.get(i).man;
			// Empty chairs and the man who asked are skipped.
			if (other == null || other == man) continue;
			Script script = other.getScript();
			// Only men running a ManCafeScript are asked to toast; others are passed over.
			if (script instanceof ManCafeScript) ((ManCafeScript) script).requestToast();
		}
	}
}
