/*
 * Builds the whole data tree from one skeleton JSON object by walking down from armatures to
 * bones, slots and skin, then from skin to displays, and from animations to timelines to frames;
 * each helper fills one object and hands it back to its parent. parseSkeletonData passes true for
 * isGlobalData, so each bone and transform frame gets its global transform copied from its local
 * one. While the skin is parsed, each display is also registered on the shared AlroRelData. After
 * a list of frames is read, parseTimeline lays the frames end to end and stretches the last one to
 * the timeline's duration. DBDataUtil.transformAnimationData then finishes each animation against
 * its armature.
 */
package alroRel.objects;

import alroRel.utils.DBDataUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import rs.lib.json.JsonUtil;
import rs.lib.pixi.Point;

/**
 * Converts skeleton JSON into AlroRelData; the frame rate read at the top is passed down to
 * turn frame counts into milliseconds.
 */
public class AlroRelDataParser {
        
    /**
     * Created on the first geti call; the private constructor leaves geti as the way in from
     * outside.
     */
    private static AlroRelDataParser ourInstance = null;
    
    private AlroRelDataParser() { }
    
    /**
     * Reads the frame rate once and passes it to every armature entry, each of which becomes an
     * ArmatureData on the returned AlroRelData.
     */
    public AlroRelData parseSkeletonData(JSONObject json)
    {
        int frameRate = JsonUtil.getInt(json, "frameRate");
        
        AlroRelData data = new AlroRelData();
        data.name = JsonUtil.getAttribute(json, "name");
        
        JSONArray arrData = JsonUtil.getArray(json, "armature");
        int l = arrData.length();
        for(int i = 0; i < l; ++i) {
            JSONObject armatureJson = (JSONObject)JsonUtil.get(arrData, i);
            data.addArmatureData(parseArmatureData(armatureJson, data, frameRate, true));
        }
        return data;
    }
    
    /**
     * Parses in a fixed order: bones, then slots, then skin, then animations. This way the
     * ArmatureData passed to parseAnimationData and on to DBDataUtil.transformAnimationData
     * already holds its bones, slots and skin.
     */
    public ArmatureData parseArmatureData(JSONObject json, AlroRelData alroRelData, int frameRate, boolean isGlobalData)
    {
        ArmatureData data = new ArmatureData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        
        JSONArray array = JsonUtil.getArray(json, "bone");
        int i = 0;
        int l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject boneList = (JSONObject)JsonUtil.get(array, i);
            BoneData boneData = AlroRelDataParser.parseBoneData(boneList, isGlobalData);
            data.addBoneData(boneData);
        }

        // Armature slots come from the skin's slot list, and parseSkinData reads the same list
        // again to attach displays, so each slot name ends up in two SlotData objects.
        array = JsonUtil.getArray(JsonUtil.getJson(json, "skin"), "slot");

        i = 0;
        l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject slot = (JSONObject)JsonUtil.get(array, i);

            SlotData slotData = AlroRelDataParser.parseSlotData(slot);
            data.addSlotData(slotData);
        }

        SkinData skinData = AlroRelDataParser.parseSkinData(JsonUtil.getJson(json, "skin"), alroRelData);
        data.setSkinData(skinData);

        array = JsonUtil.getArray(json, "animation");

        i = 0;
        l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject animationJson = (JSONObject)JsonUtil.get(array, i);
            AnimationData animationData = AlroRelDataParser.parseAnimationData(animationJson, data, frameRate, isGlobalData);
            data.addAnimationData(animationData);
        }
        
        return data;
    }
    
    /**
     * The local transform goes into data.transform; with isGlobalData the same values are copied
     * into data.global, so global starts out equal to local.
     */
    private static BoneData parseBoneData(JSONObject json, boolean isGlobalData)
    {
        BoneData data = new BoneData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        data.parent = JsonUtil.getAttribute(json, "parent");
        data.length = JsonUtil.getInt(json, "length");
        data.inheritRotation = JsonUtil.getBoolean(json, "inheritRotation", true);
        data.inheritScale = JsonUtil.getBoolean(json, "inheritScale", true);
        
        AlroRelDataParser.parseTransform(JsonUtil.getJson(json,"transform"), data.transform);
        
        if(isGlobalData) {
            data.global.copy(data.transform);
        }
        
        return data;
    }
    
    /**
     * Takes only name and parent; displays for the same slot are read by parseSkinSlotData.
     */
    private static SlotData parseSlotData(JSONObject json)
    {
        SlotData data = new SlotData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        data.parent = JsonUtil.getAttribute(json, "parent");
        
        return data;
    }
    
    /**
     * Each slot's displays are registered on alroRelData as they are parsed, before the SkinData
     * is returned.
     */
    private static SkinData parseSkinData(JSONObject json, AlroRelData alroRelData)
    {
        SkinData data = new SkinData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        
        JSONArray array = JsonUtil.getArray(json, "slot");
        int i = 0;
        int l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject slotList = (JSONObject)JsonUtil.get(array, i);
            SlotData slotData = AlroRelDataParser.parseSkinSlotData(slotList, alroRelData);
            data.addSlotData(slotData);
        }
        
        return data;
    }
    
    private static SlotData parseSkinSlotData(JSONObject json, AlroRelData alroRelData)
    {
        SlotData data = new SlotData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        data.parent = JsonUtil.getAttribute(json, "parent");
        
        JSONArray array = JsonUtil.getArray(json, "display");
        int i = 0;
        int l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject displayList = (JSONObject)JsonUtil.get(array, i);
            DisplayData displayData = AlroRelDataParser.parseDisplayData(displayList, alroRelData);
            // Only the last display entry is kept; earlier ones are overwritten, though each is
            // still registered with the AlroRelData.
            data.displayData = displayData;
        }
        
        return data;
    }
    
    /**
     * The pivot Point is created before parseTransform runs so that the display's pX and pY have
     * somewhere to go; bones are parsed without a pivot.
     */
    private static DisplayData parseDisplayData(JSONObject json, AlroRelData alroRelData)
    {
        DisplayData data = new DisplayData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        data.type = JsonUtil.getAttribute(json, "type");
        data.pivot = new Point();
        
        AlroRelDataParser.parseTransform(JsonUtil.getJson(json, "transform"), data.transform, data.pivot);
        alroRelData.addDisplayData(data);
        
        return data;
    }
    
    /**
     * Passes a null pivot, so only the transform fields are filled.
     */
    private static void parseTransform(JSONObject json, DBTransform transform) {
        AlroRelDataParser.parseTransform(json, transform, null);
    }
    
    /**
     * Durations are in milliseconds: frame counts are multiplied by 1000 and divided by the frame
     * rate, so a 30-frame animation at 24 fps lasts Math.round(1250.0) = 1250 ms.
     */
    public static AnimationData parseAnimationData(JSONObject json, ArmatureData armatureData, int frameRate, boolean isGlobalData)
    {
        AnimationData data = new AnimationData();
        
        data.name = JsonUtil.getAttribute(json, "name");
        data.frameRate = frameRate;
        // Rounded here while parseFrame truncates, so the frame durations can add up to less than
        // this value; parseTimeline gives the difference to the last frame.
        data.duration = Math.round(JsonUtil.getFloat(json, "duration") * 1000.0f / frameRate);
        data.playTimes = JsonUtil.getInt(json, "loop", 1);
        data.scale = JsonUtil.getInt(json, "scale", 1);
        data.autoTween = true;

        JSONArray array = JsonUtil.getArray(json, "frame");
        int i = 0;
        // An animation without a frame list gets zero animation-level frames; the timeline list
        // read below has no such check and must be present.
        int l = array != null ? array.length() : 0;
        for (i = 0; i < l; ++i) {
            JSONObject frameJson = (JSONObject)JsonUtil.get(array, i);
            TransformFrame frame = AlroRelDataParser.parseTransformFrame(frameJson, frameRate, isGlobalData);
            data.addFrame(frame);
        }
        
        // Must come after the frame loop: it assigns positions to the frames just added and
        // stretches the last one to data.duration.
        AlroRelDataParser.parseTimeline(json, data);

        // Starts at the full duration and drops to the shortest last-frame duration found across
        // all timelines and the animation's own frames.
        int lastFrameDuration = data.duration;
        
        array = JsonUtil.getArray(json, "timeline");
        
        i = 0;
        l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject timeline = (JSONObject)JsonUtil.get(array, i);
            // Each timeline entry needs at least one frame, because the last one is fetched at
            // index size() - 1 and an empty list makes that throw.
            TransformTimeline timelineData = AlroRelDataParser.parseTransformTimeline(timeline, data.duration, frameRate, isGlobalData);
            ArrayList<Frame> timelineDataFrameList = timelineData.getFrameList();
            Frame lastFrame = timelineDataFrameList.get(timelineDataFrameList.size() - 1);
            lastFrameDuration = Math.min(lastFrameDuration, lastFrame.duration);

            data.addTimeline(timelineData);
            
            // The same JSON entry is read a second time as a slot timeline, from the same frame
            // array, this time picking up visibility and display index for each frame.
            SlotTimeline slotTimeline = AlroRelDataParser.parseSlotTimeline(timeline, data.duration, frameRate, isGlobalData);
            if (slotTimeline.getFrameList().size() > 0) {
                lastFrame = slotTimeline.getFrameList().get(slotTimeline.getFrameList().size() - 1);
                lastFrameDuration = Math.min(lastFrameDuration, lastFrame.duration);
                data.addSlotTimeline(slotTimeline);
            }
        }
        
        ArrayList<Frame> dataFrameList = data.getFrameList();
        
        // Example: a duration of 1250 with timeline last frames of 43 and 300 ms and an animation
        // last frame of 500 ms gives 43.
        data.lastFrameDuration = dataFrameList.size() != 0 ? Math.min(lastFrameDuration, dataFrameList.get(dataFrameList.size() - 1).duration) : lastFrameDuration;
        
        // Runs last, once every frame and timeline is attached to data.
        DBDataUtil.transformAnimationData(data, armatureData, isGlobalData);
        
        return data;
    }
    
    /**
     * Takes the animation's duration so that parseTimeline can size the last slot frame against
     * it.
     */
    private static SlotTimeline parseSlotTimeline(JSONObject json, int duration, int frameRate, boolean isGlobalData)
    {
        SlotTimeline timeline = new SlotTimeline();
        
        timeline.name = JsonUtil.getAttribute(json, "name");
        timeline.scale = JsonUtil.getFloat(json, "scale", 1.0f);
        timeline.offset = JsonUtil.getFloat(json, "offset", 0.0f);
        timeline.duration = duration;

        JSONArray array = JsonUtil.getArray(json, "frame");
        int i = 0;
        int l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject frameJson = (JSONObject)JsonUtil.get(array, i);
            SlotFrame frame = AlroRelDataParser.parseSlotFrame(frameJson, frameRate, isGlobalData);
            timeline.addFrame(frame);
        }

        AlroRelDataParser.parseTimeline(json, timeline);

        return timeline;
    }
    
    private static SlotFrame parseSlotFrame(JSONObject json, int frameRate, boolean isGlobalData)
    {
        SlotFrame frame = new SlotFrame();
        AlroRelDataParser.parseFrame(json, frame, frameRate);
        
        // The JSON marks hidden frames, so visible is the negation of that flag.
        frame.visible = !JsonUtil.getBoolean(json, "hide", false);
        frame.displayIndex = JsonUtil.getInt(json, "displayIndex");
        
        return frame;
    }
    
    /**
     * Timeline-level pX and pY go into originPivot, apart from the per-frame pivot filled in
     * parseTransformFrame.
     */
    private static TransformTimeline parseTransformTimeline(JSONObject json, int duration, int frameRate, boolean isGlobalData)
    {
        TransformTimeline timeline = new TransformTimeline();
        timeline.name = JsonUtil.getAttribute(json, "name");
        timeline.scale = JsonUtil.getFloat(json, "scale", 1.0f);
        timeline.offset = JsonUtil.getFloat(json, "offset", 0.0f);
        timeline.originPivot.x = JsonUtil.getFloat(json, "pX", 0.0f);
        timeline.originPivot.y = JsonUtil.getFloat(json, "pY", 0.0f);
        timeline.duration = duration;

        JSONArray array = JsonUtil.getArray(json, "frame");
        int i = 0;
        int l = array.length();
        for (i = 0; i < l; ++i) {
            JSONObject frameJson = (JSONObject)JsonUtil.get(array, i);
            TransformFrame frame = AlroRelDataParser.parseTransformFrame(frameJson, frameRate, isGlobalData);
            timeline.addFrame(frame);
        }

        AlroRelDataParser.parseTimeline(json, timeline);

        return timeline;
    }
    
    private static TransformFrame parseTransformFrame(JSONObject json, int frameRate, boolean isGlobalData)
    {
        TransformFrame frame = new TransformFrame();
        AlroRelDataParser.parseFrame(json, frame, frameRate);
        
        frame.visible = !JsonUtil.getBoolean(json, "hide", false);
        
        // Passing frame.pivot makes each frame read pX and pY as well; if the transform object is
        // absent, transform and pivot keep the values they were created with.
        AlroRelDataParser.parseTransform(JsonUtil.getJson(json,"transform"), frame.transform, frame.pivot);
        if(isGlobalData) {
            frame.global.copy(frame.transform);
        }
        
        frame.scaleOffset.x = JsonUtil.getFloat(json, "scXOffset", 0.0f);
        frame.scaleOffset.y = JsonUtil.getFloat(json, "scYOffset", 0.0f);
        
        return frame;
    }
    
    /**
     * Positions are the running sum of durations. At 24 fps, three 1-frame entries of 41 ms sit at
     * 0, 41 and 82, and with a 125 ms timeline the last one becomes 125 - 82 = 43 ms.
     */
    private static void parseTimeline(JSONObject json, Timeline timeline)
    {
        Frame frame = null;
        int position = 0;
        ArrayList<Frame> frames = timeline.getFrameList();
        int i = 0;
        int l = frames.size();
        for (i = 0; i < l; ++i) {
            frame = frames.get(i);
            frame.position = position;
            position += frame.duration;
        }
        
        // The last frame lasts until the end of the timeline
        if (frame != null) {
            frame.duration = timeline.duration - frame.position;
        }
    }
    
    private static void parseFrame(JSONObject json, Frame frame, int frameRate)
    {
        // The cast truncates toward zero: one frame at 24 fps is 41.67 ms and becomes 41.
        frame.duration = (int) (JsonUtil.getFloat(json, "duration") * 1000.0f / frameRate);
        frame.action = JsonUtil.getAttribute(json, "action");
        frame.event = JsonUtil.getAttribute(json, "event");
    }
    
    /**
     * A null json leaves both targets unchanged, and either target may be null to skip it.
     */
    private static void parseTransform(JSONObject json, DBTransform transform, Point pivot)
    {
        if(json != null) {
            if(transform != null) {
                transform.x = JsonUtil.getFloat(json, "x", 0.0f);
                transform.y = JsonUtil.getFloat(json, "y", 0.0f);
                // skew angles are given in degrees, stored in radians
                transform.skewX = JsonUtil.getFloat(json, "skX", 0.0f) * .017453292f;
                // For example, 90 degrees becomes about 1.5708.
                transform.skewY = JsonUtil.getFloat(json, "skY", 0.0f) * .017453292f;
                transform.scaleX = JsonUtil.getFloat(json, "scX", 1.0f);
                transform.scaleY = JsonUtil.getFloat(json, "scY", 1.0f);
            }
            if(pivot != null) {
                pivot.x = JsonUtil.getFloat(json, "pX");
                pivot.y = JsonUtil.getFloat(json, "pY");
            }
        }
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AlroRelDataParser geti() {
        if(ourInstance == null) {
            ourInstance = new AlroRelDataParser();
        }
        return ourInstance;
    }
	
}
