/*
 * Maps a season id in one climate to its counterpart in another.
 */
package yo.lib.model.location.climate;

import java.util.HashMap;

class ReflectionMap extends HashMap<String, String> {

}
