/*
 * An adapter that feeds an array of landscape entries to a gallery list, binding each row through
 * a holder kept in the view's tag. The constructor makes a blank square placeholder bitmap and a
 * ".thumbnails" directory under the gallery directory. Every row shares one memory-sized LRU
 * bitmap cache, which is handed to each row's LazyImageView along with that directory. A single
 * selected index drives a tint overlay, and -1 means no row is selected.
 */
package yo.lib.system.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import yo.lib.R;
import yo.lib.stage.landscape.LandscapeInfo;

class LandscapeGalleryAdapter extends BaseAdapter {

    /**
     * Directory where archive thumbnails are stored. For example, galleryDir "/g" gives
     * "/g/.thumbnails" with a "/" separator. Each holder passes it to its image view once, when
     * the holder is created.
     */
    final String landscapeThumbDir;

    /**
     * The budget is one eighth of the heap's maximum, in the same unit sizeOf returns. For
     * example, a 256 MB limit gives about 32 MB of thumbnails.
     */
    private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Counts four bytes per pixel, as ARGB_8888 uses. For example, a 200x200 thumbnail
            // costs 160000 units of the budget.
            return bitmap.getWidth() * bitmap.getHeight() * 4;
        }
    };

    private Context myContext;
    private LayoutInflater myInflater;
    private LandscapeInfo[] myItems;
    private int myImageDim;
    private int mySelectedPosition = -1;
    /**
     * A shared square placeholder of minImageDim pixels that every row shows until its real
     * thumbnail is set.
     */
    private Bitmap myPreviewBitmap;

    public LandscapeGalleryAdapter(Context context, LandscapeInfo[] items, int minImageDim, String galleryDir) {
        myContext = context;
        myInflater = LayoutInflater.from(context);
        myItems = items;
        myImageDim = minImageDim;

        myPreviewBitmap = Bitmap.createBitmap(minImageDim, minImageDim, Bitmap.Config.ARGB_8888);

        landscapeThumbDir = galleryDir + File.separator + ".thumbnails";

        File imgDir = new File(landscapeThumbDir);
        // Creates the directory, and any missing parents, only when it does not already exist.
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
    }

    @Override
    public int getCount() {
        return myItems.length;
    }

    @Override
    public Object getItem(int position) {
        return myItems[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LandscapeViewHolder landscapeViewHolder;

        // Inflates a new row and holder only when there is no recycled view; otherwise it reuses
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.gallery_item, parent, false);
            landscapeViewHolder = new LandscapeViewHolder(convertView);
            convertView.setTag(landscapeViewHolder);
        } else {
            landscapeViewHolder = (LandscapeViewHolder) convertView.getTag();
        }

        // Sets the cache on every bind, so all rows read from and write to the same adapter-wide
        // cache.
        landscapeViewHolder.imageView.setCache(cache);
        LandscapeInfo item = (LandscapeInfo) getItem(position);
        // Shows the placeholder first, so a recycled row does not keep the previous item's image
        // while the new one loads.
        landscapeViewHolder.imageView.setTempImage(myPreviewBitmap);
        if (position == mySelectedPosition) {
            landscapeViewHolder.tint.setVisibility(View.VISIBLE);
        } else {
            landscapeViewHolder.tint.setVisibility(View.INVISIBLE);
        }

        // Any occurrence of ".yla" in the directory URL marks an archive. For example, "/g/a.yla"
        // loads from the archive itself, while other entries load a separate photo and mask.
        boolean isArchivedPreview = item.getDirUrl().lastIndexOf(".yla") != -1;

        if (isArchivedPreview) {
            landscapeViewHolder.imageView.lazyImageLoad(item.getDirUrl(), myImageDim);
        } else {
            landscapeViewHolder.imageView.lazyImageLoad(item.getPhotoUrl(), item.getMaskUrl(), myImageDim);
        }

        landscapeViewHolder.textView.setText(item.getName());

        return convertView;
    }

    public void clearSelection() {
        mySelectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Does not call notifyDataSetChanged, so the tint moves only when rows are next bound.
        // clearSelection, by contrast, refreshes immediately.
        mySelectedPosition = position;
    }

    class LandscapeViewHolder {
        final LazyImageView imageView;
        final TextView textView;
        final View tint;

        LandscapeViewHolder(View view) {
            imageView = (LazyImageView) view.findViewById(R.id.gallery_picture);
            imageView.setLandscapeThumbDir(landscapeThumbDir);
            textView = (TextView) view.findViewById(R.id.gallery_picture_text);
            tint = view.findViewById(R.id.tint);
        }
    }
}
