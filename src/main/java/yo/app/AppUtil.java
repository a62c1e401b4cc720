/*
 * Builds a localized one-line summary of the active unit system by joining the short unit names of
 * every aspect except pressureLevel with commas.
 */
package yo.app;

import rs.lib.locale.RsLocale;
import rs.lib.unit.Aspects;
import rs.lib.unit.UnitManager;
import rs.lib.unit.UnitSystem;
import rs.lib.unit.Units;
import rs.lib.util.RsUtil;

public class AppUtil {

    public static String formatUnitSystemSummary() {
        UnitSystem u = UnitManager.geti().getUnitSystem();
        int n = Aspects.ALL.length;
        String text = "";
        for (int i = 0;  i < n; i++) {
            String aspect = Aspects.ALL[i];
            if (RsUtil.equal(aspect, "pressureLevel")) continue;
            String unit = u.getUnit(aspect);
            if (i != 0) {
                text += ", ";
            }
            text += RsLocale.get(Units.getShortName(unit));
        }
        // A system whose id is custom returns only the bare unit list; any other id gets its
        // localized name in front, as "Name (units)".
        if (!RsUtil.equal(u.getId(), "custom")) {
            text = RsLocale.get(u.getName()) + " (" + text +")";
        }

        return text;
    }

}
