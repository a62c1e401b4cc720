/*
 * Builds a picture landscape from a path. A path with the archive extension is scanned for its
 * first entry ending in the JSON extension; any other path is read directly as a JSON file. Either
 * way the parsed info is registered in the shared collection, a PictureLandscape is initialised
 * with it, and its preload task is added. Read or parse failures finish the task with an error and
 * return early.
 */
package yo.lib.stage.landscape;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.json.JsonUtil;

import yo.lib.stage.YoStage;
import yo.lib.stage.model.YoStageModel;

public class LandscapeFileLoadTask extends LandscapeLoadTask {
    private String myLandscapeFilePath;
    private YoStageModel myStageModel;

    public LandscapeFileLoadTask(YoStage yoStage, String landscapeFilePath) {
        super(yoStage, landscapeFilePath);

        myLandscapeFilePath = landscapeFilePath;

        myName = "LandscapeFileLoadTask, landscape path:" + landscapeFilePath;
    }

    @Override
    protected void doInit() {
        super.doInit();

        String landscapePath = myLandscapeFilePath;
        File landscapeFile = new File(myLandscapeFilePath);

        LandscapeInfo info = null;

        // Only the archive extension is tested, so every other path, whatever its suffix, takes
        // the plain-JSON branch.
        if (landscapePath.endsWith("." + LandscapeInfo.ZIP_FILE_EXTENTION)) {
            try {
                ZipInputStream zis = new ZipInputStream(new FileInputStream(landscapeFile));
                for (ZipEntry ze = zis.getNextEntry(); ze != null; ze = zis.getNextEntry()) {
                    // The zip stream is positioned at this entry, so loadJson reads only this
                    // entry's bytes. The archive path itself becomes the info's directory url.
                    if (ze.getName().endsWith(LandscapeInfo.JSON_FILE_EXTENTION)) {
                        info = LandscapeInfo.loadJson(landscapePath, zis);
                        LandscapeInfoCollection.geti().put(info);
                        break;
                    }
                    zis.closeEntry();
                }
            } catch (IOException e) {
                errorFinish(e);
                return;
            } catch (JSONException e) {
                errorFinish(e);
                return;
            }
        } else {
            JSONObject json = null;
            try {
                // Keeps the checked catch clauses below legal
                if (false) {
                    throw (IOException) null;
                }
                if (false) {
                    throw (JSONException) null;
                }
                json = JsonUtil.load(landscapeFile);
            } catch (IOException e) {
                // The original exception is only logged. The task error carries a short message
                // instead.
                D.severe(e);
                errorFinish(new Exception("file not found"));
                return;
            } catch (JSONException e) {
                D.severe(e);
                errorFinish(new Exception("json load error"));
                return;
            }

            info = new LandscapeInfo();
            info.readJson(json);
            // Only this branch sets the url, so only here does the collection also index the info
            // by its absolute file path.
            info.setUrl(landscapeFile.getAbsolutePath());
            // Photo and mask urls are resolved against the file's parent directory.
            info.setDirUrl(landscapeFile.getParent());
            LandscapeInfoCollection.geti().put(info);
        }

        // Both branches create a PictureLandscape, whatever type the JSON declares.
        landscape = new PictureLandscape();
        landscape.init(myYoStage, info);
        add(landscape.createPreloadTask(myYoStage), true);
    }
}
