/*
 * Activity that lists landscapes from the gallery directory on external storage in a grid. Tapping
 * an item returns a yowindow-scheme URI for that landscape as the result and closes the gallery. A
 * long press highlights the item and starts an ActionModeHandler; its delete callback rescans the
 * directory and rebuilds the adapter and the long-click listener. loadItems reads each subfolder's
 * .ywlj file and the first .ywlj entry of each .yla archive, and deletes archives that fail the
 * format check.
 */
package yo.lib.system.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.a.p;
import android.support.v7.view.b_2;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.lib.R;
import yo.lib.YoLibrary;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.utils.IoUtils;

/**
 * This class fills the GridView with the landscapes found in the gallery directory
 */
public class LandscapeGallery extends p implements ActionModeHandler.ActionListener {

    LandscapeGalleryAdapter myAdapter;
    String myLandscapeGalleryUrl;
    /**
     * The same width sets the grid column width and is passed to each adapter.
     */
    public static final int IMAGE_WIDTH = 400;
    public static final String THUMBNAIL_DIR = ".thumbnails";
    public static final String FILE_EXTENSION = ".yla";
    public static final String YOWINDOW_SCHEMA = "yowindow";
    private GridView myGridview;
    private b_2 mySelectionActionMode;
    private LandscapeInfo[] myItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().a(true);
        getSupportActionBar().a(RsLocale.get("Landscapes"));
        getSupportActionBar().a(0f);


        setContentView(R.layout.image_gallery);


        // Get the absolute url for this gallery
        myLandscapeGalleryUrl = Environment.getExternalStorageDirectory().toString() + "/" + YoLibrary.landscapeGalleryExternalStoragePath;


        // Locate the GridView
        myGridview = (GridView) findViewById(R.id.image_gridview);

        myGridview.setColumnWidth(IMAGE_WIDTH);

        // Loads the given landscape-files and returns the landscapes metadata
        final LandscapeInfo[] bitMapList = loadItems();
        // myItems is what the click handler reads by position, so it must always match the array
        // given to the current adapter.
        myItems = bitMapList;


        // The empty-results view appears whenever the scan finds no landscapes.
        myGridview.setEmptyView(findViewById(R.id.emptyResults));


        // Initiate the adapter
        myAdapter = new LandscapeGalleryAdapter(this, bitMapList, IMAGE_WIDTH, myLandscapeGalleryUrl);
        // Set the adapter to GridView
        myGridview.setAdapter(myAdapter);

        // The long-click listener holds its own copy of the array reference, so it is replaced
        // whenever the items are reloaded.
        myGridview.setOnItemLongClickListener(new OnLongClickListener(bitMapList));

        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Click event for single gridview item
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                     long id) {
                // Returns the selected landscape path to the caller
                Intent i = new Intent();
                LandscapeInfo info = myItems[position];
                // An info counts as zipped when its dir URL contains .yla, as it does for
                // archives, whose dir URL is the archive path set in loadItems.
                boolean isZipped = info.getDirUrl().lastIndexOf(FILE_EXTENSION) != -1;
                String path;
                if(isZipped) {
                    // For a landscape named forest, the path is <gallery>/forest.yla when zipped
                    // and <gallery>/forest/landscape.ywlj otherwise; both are built from getName
                    // rather than from the scanned file name.
                    path = myLandscapeGalleryUrl + File.separator + info.getName() + FILE_EXTENSION;
                } else {
                    path = myLandscapeGalleryUrl + File.separator + info.getName() + File.separator + "landscape.ywlj";
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme(YOWINDOW_SCHEMA);
                builder.path(path);
                Uri galleryUri = builder.build();

                i.setData(galleryUri);
                // The caller receives the URI as the intent data with RESULT_OK.
                setResult(RESULT_OK, i);
                // Closes the gallery
                finish();
            }
        });
    }

    public void onLandscapeSelected(LandscapeInfo info) {
        ActionModeHandler actionModeHandler = new ActionModeHandler(info, this);
        startSupportActionMode(actionModeHandler);
    }


    @Override
    public void onDelete() {
        // After a deletion the directory is scanned again. myItems, the adapter and the long-click
        // listener are all rebuilt from the new array, so positions keep pointing at the same
        // landscapes.
        myAdapter.notifyDataSetInvalidated();
        LandscapeInfo[] bitMapList = loadItems();
        myItems = bitMapList;
        myAdapter = new LandscapeGalleryAdapter(this, bitMapList, IMAGE_WIDTH, myLandscapeGalleryUrl);
        myGridview.setAdapter(myAdapter);
        myGridview.setOnItemLongClickListener(new OnLongClickListener(bitMapList));

    }

    @Override
    public void onModeFinished() {
        // This runs whenever the action mode ends, and it removes the long-press highlight.
        mySelectionActionMode = null;
        myAdapter.clearSelection();
    }

    private LandscapeInfo[] loadItems() {

        List<LandscapeInfo> resultList = new LinkedList<LandscapeInfo>();
        List<File> malformedFiles = new LinkedList<File>();

        File[] list = new File(myLandscapeGalleryUrl).listFiles();
        // listFiles gives null when the gallery directory is missing or cannot be read, and the
        // gallery then shows as empty.
        if (list == null) return new LandscapeInfo[resultList.size()];

        for (File file : list) {

            InputStream inputStream = null;
            try {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // A subfolder whose contents cannot be listed is skipped.
                    if (files == null) continue;

                    for (File landscapeFile : files) {
                        // The first .ywlj file in a folder that parses is used. An IO or JSON
                        // error moves on to the next .ywlj file in the same folder.
                        if (landscapeFile.getName().endsWith(".ywlj")) {
                            try {
                                LandscapeInfo landscapeInfo = LandscapeInfo.loadJson(landscapeFile.getParent(), new FileInputStream(landscapeFile));
                                resultList.add(landscapeInfo);
                                break;
                            } catch (IOException e) {
                                D.severe(e);
                                continue;
                            } catch (JSONException e) {
                                D.severe(e);
                                continue;
                            }
                        }
                    }
                } else if (file.getName().endsWith(FILE_EXTENSION))
                    try {
                        inputStream = new ZipInputStream(new FileInputStream(file));


                        // Entries are read in archive order. The first .ywlj entry is parsed
                        // straight from the zip stream, which is positioned at that entry.
                        for (ZipEntry zipEntry = ((ZipInputStream) inputStream).getNextEntry(); zipEntry != null; zipEntry = ((ZipInputStream) inputStream).getNextEntry()) {
                            try {
                                if (zipEntry.getName().endsWith(".ywlj")) {
                                    LandscapeInfo landscapeInfo = LandscapeInfo.loadJson(file.getAbsolutePath(), ((ZipInputStream) inputStream));
                                    resultList.add(landscapeInfo);
                                    break;
                                }
                            } catch (LandscapeInfo.LandscapeFormatException formatException) {
                                // Only a format error shows a toast naming the file and marks the
                                // archive for deletion; IO and JSON errors are only logged and
                                // keep the file.
                                Toast.makeText(this,"Файл " + file + " имеет не правильный формат и будет удален",Toast.LENGTH_LONG).show();
                                malformedFiles.add(file);
                                break;
                            }
                            catch (IOException e) {
                                D.severe(e);
                                break;
                            }
                            catch (JSONException e) {
                                D.severe(e);
                                break;
                            }
                            finally {
                                ((ZipInputStream) inputStream).closeEntry();
                            }
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                    finally {
                        IoUtils.closeSilently(inputStream);
                    }
            } finally {
                IoUtils.closeSilently(inputStream);
            }
        }

        // Malformed archives are deleted only after the whole scan has finished. A failed delete
        // is logged at wtf level and a successful one at debug level.
        for (File malformedFile : malformedFiles) {
            if(!malformedFile.delete())
                Log.wtf(getClass().getCanonicalName(), "Can't delete file: " + malformedFile);
            else
                Log.d(getClass().getCanonicalName(), "Deleted malformed file: " + malformedFile);
        }

        // Landscapes come back in the order listFiles returned them, which is also the grid order.
        return resultList.toArray(new LandscapeInfo[resultList.size()]);
    }

    /**
     * Maps a long-pressed position into the array this listener was built with.
     */
    class OnLongClickListener implements AdapterView.OnItemLongClickListener {
        private final LandscapeInfo[] items;

        OnLongClickListener(LandscapeInfo[] items) {
            this.items = items;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View child, int position, long id) {
            // The item is highlighted before the action mode starts, so the selection is visible
            // while the delete menu is shown.
            myAdapter.setSelectedPosition(position);
            myAdapter.notifyDataSetChanged();
            onLandscapeSelected(items[position]);
            // Returning true consumes the long press, so the item click handler does not also run
            // and close the gallery.
            return true;
        }
    }
}
