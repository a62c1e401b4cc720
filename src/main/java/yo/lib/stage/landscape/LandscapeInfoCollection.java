/*
 * A process-wide registry of LandscapeInfo objects keyed by id, with secondary maps from file url
 * to id and from alias to id. geti lazily creates the shared instance. The load tasks register
 * infos through put and look them up through get, which treats keys ending in the JSON extension
 * or starting with "/" as urls and all other keys as ids. Every instance method locks the
 * instance.
 */
package yo.lib.stage.landscape;

import java.util.HashMap;

import rs.lib.D;

public class LandscapeInfoCollection {

    private static LandscapeInfoCollection ourInstance;

    private HashMap<String, LandscapeInfo> myIdToInfoMap;
    private HashMap<String, String> myUrlToIdMap;
    private HashMap<String, String> myAliasToIdMap;

    public LandscapeInfoCollection() {
        // A second construction is only logged; the new object gets its own empty maps and is not
        // the one geti returns.
        if (ourInstance != null) {
            D.severe("LandscapeInfoCollection() called for the second time");
        }

        myIdToInfoMap = new HashMap<String, LandscapeInfo>();
        myUrlToIdMap = new HashMap<String, String>();
        myAliasToIdMap = new HashMap<String, String>();
    }

    /**
     * A null info is logged and ignored, and a null id throws. Putting an existing id replaces the
     * earlier info, and any url entry for that id then resolves to the new info.
     */
    public synchronized void put(LandscapeInfo info) {
        if (info == null) {
            D.severe("LandscapeInfoCollection.put(), info missing");
            return;
        }

        String id = info.getId();
        if (id == null) {
            throw new RuntimeException("id is null");
        }

        if (info.getUrl() != null) {
            myUrlToIdMap.put(info.getUrl(), id);
        }

        myIdToInfoMap.put(id, info);
    }

    public synchronized LandscapeInfo get(String key) {

        if (key == null) return null;

        boolean isLandscapeFile = key.endsWith("." + LandscapeInfo.JSON_FILE_EXTENTION);
        boolean isPath = key.startsWith("/");
        // A key like "/x/a" resolves only if an info with that url was put; otherwise the result
        // is null. A plain id like "foo" goes straight to the id map, and aliases are never
        // consulted here.
        if (isLandscapeFile || isPath) {
            //noinspection UnnecessaryLocalVariable
            String url = key;
            key = myUrlToIdMap.get(url);
            if (key == null) return null;
        }

        return myIdToInfoMap.get(key);
    }

    public synchronized void addAlias(String alias, String id) {
        // An alias may name an id that has not been put yet; getInfoForAlias returns null until
        // that id is put.
        myAliasToIdMap.put(alias, id);
    }

    public synchronized LandscapeInfo getInfoForAlias(String alias) {
        String id = myAliasToIdMap.get(alias);
        return id == null ? null : myIdToInfoMap.get(id);
    }

    /**
     * The method is static synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static LandscapeInfoCollection geti() {
        if (ourInstance == null) {
            ourInstance = new LandscapeInfoCollection();
        }

        return ourInstance;
    }
}
