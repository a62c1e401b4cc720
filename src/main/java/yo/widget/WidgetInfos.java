/*
 * Holds the saved settings of all widgets, indexed twice: by insertion order in a list and by
 * widget id in a SparseArray. It also holds a shared background alpha and a flag that turns true
 * once any widget is added. readJson and writeJson carry these under "wasCreated",
 * "backgroundAlpha" and "widget", and add and remove keep both collections in step.
 */
package yo.widget;

import android.util.SparseArray;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;

public class WidgetInfos {
    
    private ArrayList<WidgetInfo> myList = new ArrayList<WidgetInfo>();
    private SparseArray<WidgetInfo> myIdToInfo = new SparseArray<WidgetInfo>();
    /**
     * Default alpha, also used when the JSON holds neither alpha key.
     */
    private float myBackgroundAlpha = 0.4f;
    /**
     * Stays true once set; remove never clears it.
     */
    private boolean myWasCreated = false;
    
    public WidgetInfos() {
    }
    
    /**
     * A null object leaves all state unchanged. The legacy "showBackground" boolean is read only
     * when "backgroundAlpha" is absent: true maps to 0.4 and false to 0. Widgets read here are
     * appended to those already held.
     */
    public void readJson(JSONObject jobject) throws JSONException {
        if (jobject == null) return;
        myWasCreated = JsonUtil.getBoolean(jobject, "wasCreated", false);
        myBackgroundAlpha = 0.4f;
        if (jobject.has("backgroundAlpha")) {
            myBackgroundAlpha = JsonUtil.getFloat(jobject, "backgroundAlpha", 0.4f);
        }
        else if (jobject.has("showBackground")) {
            boolean showBackground = JsonUtil.getBoolean(jobject, "showBackground", false);
            myBackgroundAlpha = showBackground ? 0.4f : 0;
        }
        JSONArray jarray = JsonUtil.getArray(jobject, "widget");
        // Without a "widget" array the flag and alpha are still applied.
        if (jarray == null) return;
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject jinfo = jarray.getJSONObject(i);
            WidgetInfo info = WidgetInfo.readFromJson(jinfo);
            myIdToInfo.put(info.id, info);
            myList.add(info);
        }
    }

    public void writeJson(JSONObject jobject) throws JSONException {
        JsonUtil.setAttribute(jobject, "wasCreated", myWasCreated);
        JsonUtil.setAttribute(jobject, "backgroundAlpha", myBackgroundAlpha);
        JSONArray jarray = new JSONArray();
        jobject.put("widget", jarray);
        // Widgets are written in list order, the order in which they were added or read.
        for (int i = 0, n = myList.size(); i < n; i++) {
            WidgetInfo info = myList.get(i);
            JSONObject jchild = new JSONObject();
            info.writeJson(jchild);
            jarray.put(jchild);
        }
    }

    public WidgetInfo get(int widgetId) {
        WidgetInfo result = myIdToInfo.get(widgetId);
        return result;
    }
    
    public void add(WidgetInfo widget) {
        myList.add(widget);
        // Both collections are updated so that get and getList agree.
        myIdToInfo.put(widget.id, widget);
        myWasCreated = true;
    }

    public void remove(int id) {
        // For an unknown id the lookup gives null and neither collection changes.
        WidgetInfo widget = myIdToInfo.get(id);
        myList.remove(widget);
        myIdToInfo.remove(id);
    }

    public ArrayList<WidgetInfo> getList() {
        // Returns the live list, so changes made through it bypass the id index.
        return myList;
    }

    public boolean wasCreated() {
        return myWasCreated;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        if (myBackgroundAlpha == backgroundAlpha) return; 
        myBackgroundAlpha  = backgroundAlpha;
    }
    
    public float getBackgroundAlpha() {
        return myBackgroundAlpha;
    }
}
