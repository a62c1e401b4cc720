/*
 * Holds a landscape's metadata (id, type, name, file and directory locations, photo and mask
 * paths, size, horizon and range settings) and converts it to and from JSON. Many setters record a
 * change by requesting a pending LandscapeInfoDelta, which they create or reuse, and by
 * invalidating a deferred action that wraps validate. When validate runs, it takes the delta under
 * the instance lock and dispatches it once through onChange as a "change" event, so several edits
 * made before that share one notification. Most accessors synchronise on the instance.
 */
package yo.lib.stage.landscape;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Signal;
import rs.lib.json.JsonData;
import rs.lib.json.JsonUtil;
import rs.lib.thread.DeferredAction;
import rs.lib.util.RsUtil;
import rs.lib.util.StringUtil;

public class LandscapeInfo {

    /**
     * It is unchecked, so readJson can reject input without declaring it. It is not caught by the
     * IOException and JSONException handlers around the loaders.
     */
    public static class LandscapeFormatException extends RuntimeException {
        public LandscapeFormatException(String message) {
            super(message);
        }
    }

    public static final String TYPE_PLUGIN = "plugin";
    public static final String TYPE_PICTURE = "picture";

    public static final String PICTURE_ID_PREFIX = "picture.";
    public static final String NATIVE_ID_PREFIX = "com.yowindow.";
    /**
     * Extensions are kept without the leading dot.
     */
    public static final String JSON_FILE_EXTENTION = "ywlj";
    public static final String ZIP_FILE_EXTENTION = "yla";
    public static final String PHOTO_FILE_NAME = "photo.jpg";
    public static final String MASK_FILE_NAME = "mask.png";
    public static final String THUMBNAIL_FILE_SUFFIX = ".thumbnail";

    // Hands the accumulated delta over to the onChange listeners
    private Runnable validate = new Runnable() {
        @Override
        public void run() {
            LandscapeInfoDelta delta;
            // The delta is swapped out under the lock, so changes made after this point start a
            // fresh delta, while the listeners are called outside the lock.
            synchronized (LandscapeInfo.this) {
                delta = myDelta;
                myDelta = null;
            }
            // The delta is null when nothing was requested since the last swap, for example on a
            // second run with no setter call in between.
            if (delta != null) {
                onChange.dispatch(new DeltaEvent("change", delta));
            }
        }
    };
    /**
     * This is set only through setLandscapeClass and is never read from or written to JSON.
     */
    private Class<Landscape> myClass;
    private String myId = null;
    private String myType = null;
    private String myName = null;
    /**
     * This is the landscape's own file location. It is not serialised, but LandscapeInfoCollection
     * uses it as a lookup key.
     */
    private String myUrl = null;
    /**
     * This is the base for getPhotoUrl and getMaskUrl. writeJson emits it under the "url" key, but
     * readJson leaves it unchanged, so loaders set it after parsing.
     */
    private String myDirUrl = null;
    private String myPhotoPath = null;
    private String myMaskPath = null;
    private Range mySkyLevelRange;
    private Range myPortraitXRange;
    /**
     * -1 means absent: readJson defaults to it, and writeJson omits the field when it holds -1.
     */
    private int myHorizonLevel = -1;
    private int myHudConflictLevel = -1;

    /**
     * Width and height are -1 when they are absent from the JSON.
     */
    private int myWidth = -1;
    private int myHeight = -1;

    /* By default we assume that landscape has sky, so we
     * initialize it by "true".
     *
     */
    private boolean myWantSky = true;

    private boolean myIsComplete = false;

    /**
     * This is the pending change record, guarded by the instance lock, and null when no change
     * awaits dispatch.
     */
    LandscapeInfoDelta myDelta = null;

    public Signal onChange = new Signal();

    /**
     * Options are not part of the JSON form.
     */
    private JsonData myOptions = new JsonData();

    private DeferredAction myValidateAction = new DeferredAction(validate, "Landscape.validate()");

    /**
     * The output holds only what writeJson emits, so width, height, sky range, HUD conflict level,
     * class and options are not included.
     */
    public void saveJson(File file) throws IOException {
        JSONObject json = new JSONObject();
        writeJson(json);
        JsonUtil.save(file, json);
    }

    public void saveJson(OutputStream os) {
        JSONObject json = new JSONObject();
        writeJson(json);
        JsonUtil.save(os, json);
    }

    /**
     * The stream is read from its current position, and the directory url is set to the given path
     * as is.
     */
    public static LandscapeInfo loadJson(String landscapeUrl, InputStream is) throws IOException, JSONException {
        JSONObject json = JsonUtil.load(is);
        LandscapeInfo info = new LandscapeInfo();
        info.readJson(json);
        info.myDirUrl = landscapeUrl;
        return info;
    }

    public static LandscapeInfo loadJson(File file) throws IOException, JSONException {
        JSONObject json = JsonUtil.load(file);
        LandscapeInfo info = new LandscapeInfo();
        info.readJson(json);
        info.myDirUrl = file.toString();
        return info;
    }

    public String serializeToString() {
        JSONObject result = new JSONObject();
        writeJson(result);
        return JsonUtil.format(result);
    }

    /**
     * Malformed text is logged and ignored, leaving the fields unchanged. A parsed object without
     * an id or type still throws LandscapeFormatException.
     */
    public void deserialize(String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            D.severe(e);
            return;
        }
        readJson(json);
    }

    /**
     * portraitXRange is written as a nested node with min and max, and horizonLevel is written
     * only when it is not -1.
     */
    public synchronized void writeJson(JSONObject target) {
        JsonUtil.setAttribute(target, "id", myId);
        JsonUtil.setAttribute(target, "type", myType);
        JsonUtil.setAttribute(target, "name", myName);
        JsonUtil.setAttribute(target, "url", myDirUrl);
        JsonUtil.setAttribute(target, "photo", myPhotoPath);
        JsonUtil.setAttribute(target, "mask", myMaskPath);

        if (myPortraitXRange != null) {
            JSONObject portraitRangeNode = JsonUtil.requestEmptyNode(target, "portraitXRange");
            JsonUtil.setAttribute(portraitRangeNode, "min", myPortraitXRange.getStart());
            JsonUtil.setAttribute(portraitRangeNode, "max", myPortraitXRange.getEnd());
        }

        if (myHorizonLevel != -1) {
            JsonUtil.setAttribute(target, "horizonLevel", myHorizonLevel);
        }

    }

    /**
     * A null source does nothing. The id and type are checked before the other fields are
     * assigned, so a rejected object leaves those fields in place. Otherwise the listed fields are
     * overwritten, and absent numeric fields become -1.
     */
    public synchronized void readJson(JSONObject source) {
        if (source == null) return;
        myIsComplete = true;

        String id = JsonUtil.getAttribute(source, "id");
        if (id == null) {
            throw new LandscapeFormatException("no_id");
        }

        String type = JsonUtil.getAttribute(source, "type");
        if (type == null) throw new LandscapeFormatException("no_type");

        myName = JsonUtil.getAttribute(source, "name");
        myId = id;
        myType = type;
        myPhotoPath = JsonUtil.getAttribute(source, "photo");
        myMaskPath = JsonUtil.getAttribute(source, "mask");

        myHorizonLevel = JsonUtil.getInt(source, "horizonLevel", -1);

        myHudConflictLevel = JsonUtil.getInt(source, "hudConflictLevel", -1);

        myWidth = JsonUtil.getInt(source, "width", -1);
        myHeight = JsonUtil.getInt(source, "height", -1);

        mySkyLevelRange = parseRange(JsonUtil.getJson(source, "skyLevelRange"));
        myPortraitXRange = parseRange(JsonUtil.getJson(source, "portraitXRange"));

        myIsComplete = true;
        // The whole reload is reported as one pending change, with no specific flag set.
        requestDelta();
    }

    public synchronized String getId() {
        return myId;
    }

    /**
     * These value setters request a delta only when the value actually differs, so setting the
     * same id twice notifies once.
     */
    public synchronized void setId(String id) {
        if (!RsUtil.equal(myId, id)) {
            myId = id;
            requestDelta();
        }
    }

    public synchronized String getType() {
        return myType;
    }

    public synchronized void setType(String type) {
        if (!RsUtil.equal(myType, type)) {
            myType = type;
            requestDelta();
        }
    }

    public synchronized String getName() {
        return myName;
    }

    public synchronized void setName(String name) {
        if (!RsUtil.equal(myName, name)) {
            myName = name;
            requestDelta();
        }
    }

    public synchronized Class<Landscape> getLandscapeClass() {
        return myClass;
    }

    /**
     * Unlike the value setters, this requests a delta even when the same class is set again.
     */
    public synchronized void setLandscapeClass(Class<Landscape> cls) {
        myClass = cls;
        requestDelta();
    }

    public synchronized void setWantSky(boolean value) {
        myWantSky = value;
    }

    public synchronized boolean wantSky() {
        return myWantSky;
    }

    public synchronized int getWidth() {
        return myWidth;
    }

    public synchronized void setWidth(int width) {
        if (myWidth != width) {
            myWidth = width;
            requestDelta();
        }
    }

    public synchronized int getHeight() {
        return myHeight;
    }

    public synchronized void setHeight(int height) {
        if (myHeight != height) {
            myHeight = height;
            requestDelta();
        }
    }

    public synchronized Range getSkyLevelRange() {
        return mySkyLevelRange;
    }

    /**
     * Like the photo, mask and directory setters below, this changes state without requesting a
     * delta.
     */
    public synchronized void setPortraitXRange(Range portraitXRange) {
        myPortraitXRange = portraitXRange;
    }

    public synchronized Range getPortraitXRange() {
        return myPortraitXRange;
    }

    public synchronized JsonData getOptions() {
        return myOptions;
    }

    public synchronized void setPhotoPath(String path) {
        myPhotoPath = path;
    }

    public synchronized void setMaskPath(String path) {
        myMaskPath = path;
    }

    public void setUrl (String url) {
        myUrl = url;
    }

    public String getUrl () {
        return myUrl;
    }

    public synchronized void setDirUrl(String url) {
        myDirUrl = url;
    }

    public synchronized String getDirUrl() {
        return myDirUrl;
    }

    public synchronized String getPhotoUrl() {
        // The parts are joined with a slash: with dir "/data/land" and photo "photo.jpg" the
        // result is "/data/land/photo.jpg". With no photo path the result is null.
        return myPhotoPath == null ? null : myDirUrl + "/" + myPhotoPath;
    }

    public synchronized String getMaskUrl() {
        return myMaskPath == null ? null : myDirUrl + "/" + myMaskPath;
    }

    public synchronized void setHorizonLevel(int horizonLevel) {
        myHorizonLevel = horizonLevel;
        // This is the only setter that flags a specific field on the delta, and it signals even
        // when the level is unchanged.
        requestDelta().horizonLevel = true;
    }

    public synchronized int getHorizonLevel() {
        return myHorizonLevel;
    }

    public synchronized int getHudConflictLevel() {
        return myHudConflictLevel;
    }

    private synchronized Range parseRange(JSONObject source) {
        if (source == null) return null;

        Range result = null;

        // The range is built only when both values are numbers; if either comes back as NaN, the
        // result is null.
        float min = JsonUtil.getFloat(source, "min");
        float max = JsonUtil.getFloat(source, "max");
        if (!Float.isNaN(min) && !Float.isNaN(max)) {
            result = new Range(min, max);
        }
        return result;
    }

    public synchronized void apply() {
        // This forwards to the deferred validate action.
        myValidateAction.apply();
    }

    /**
     * A new delta is created only when none is pending, so several changes before dispatch share
     * one delta. Every call invalidates the action again. The delta is returned so callers can set
     * flags on it.
     */
    public synchronized LandscapeInfoDelta requestDelta () {
        if (myDelta == null) {
            myDelta = new LandscapeInfoDelta();
        }
        myValidateAction.invalidate();
        return myDelta;
    }


    public static String generateUid() {
        // The result is the hex form of the current time in milliseconds, so two calls within the
        // same millisecond return the same string.
        return StringUtil.hex(new Date().getTime());
    }

    @Override
    public synchronized String toString() {

        return "id: " + myId + "\n" +
                "name: " + myName + "\n" +
                "type: " + myType;
    }
}
