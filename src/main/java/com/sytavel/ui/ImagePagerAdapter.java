/*
 * ViewPager adapter for ImageScan that builds one zoomable PhotoView for each entry of
 * scan.pathList and loads it through the shared ImageLoader. Each page it creates is added to
 * scan.photoViews and removed again when the pager destroys it. setPrimaryItem records the page
 * currently shown, which getCurrentView returns.
 */
package com.sytavel.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

class ImagePagerAdapter extends PagerAdapter {

    final ImageScan scan;

    ImagePagerAdapter(final ImageScan scan) {
        this.scan = scan;
    }

    /**
     * Stays null until the pager first calls setPrimaryItem.
     */
    private View currentView;

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return createPage(container, position);
    }

    @Override
    public int getCount() {
        // The page count follows pathList, so the array must be non-null before the pager asks for
        // its size.
        return scan.pathList.length;
    }

    public View createPage(final ViewGroup container, final int position) {
        // scan.mainPhoto is overwritten for every page built. It therefore points at the page
        // created last, which may be a neighbour the pager preloaded rather than the visible page.
        scan.mainPhoto = new PhotoView(container.getContext());
        scan.mainPhoto.setZoomable(true);

        String path = scan.pathList[position];
        // local paths need the file scheme for the image loader
        if (!path.contains("http") && !path.startsWith("file://")) {
            path = "file://" + path;
        }
        final ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(path, scan.mainPhoto);
        scan.photoViews.add(scan.mainPhoto);
        container.addView(scan.mainPhoto, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return scan.mainPhoto;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        scan.photoViews.remove((PhotoView) object);
        container.removeView((PhotoView) object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // Each page is the PhotoView object itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        currentView = (View) object;
    }

    public View getCurrentView() {
        return currentView;
    }

}
