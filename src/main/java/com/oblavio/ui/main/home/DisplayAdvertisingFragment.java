/*
 * Shows advertising views as pages in a ViewPager with a circle page indicator, and advances the
 * pages on a timer. Once the activity exists, the pager, indicator, adapter and listeners are
 * wired together. onStart then starts a single-thread scheduler that runs an auto-scroll task, and
 * onStop shuts that scheduler down, so the task runs only while the fragment is started. The
 * adapter, listeners, task and handler each receive the fragment itself, so they can reach its
 * package-private fields such as autoPlay and currentPage.
 */
package com.oblavio.ui.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblavio.ui.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DisplayAdvertisingFragment extends RoboFragment {
    @InjectView(R.id.id_home_pageIndicator_display_ads)
    private CirclePageIndicator pageIndicator;
    @InjectView(R.id.id_home_viewerpage_display_ads)
    ViewPager viewPager;

    private AdvertisingPagerAdapter adapter;
    ArrayList<View>views;
    boolean autoPlay = true;
    LayoutInflater inflater;
    int currentPage;
    private ScheduledExecutorService scheduler;
    final Handler handler = new AdvertisingHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
        views = new ArrayList<View>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_home_display_ads,container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter outlives view recreation, so it is built only on the first call. Later calls
        // attach the same adapter to the newly inflated pager.
        if (adapter ==  null){
            adapter = new AdvertisingPagerAdapter(this, new ArrayList<>());
        }
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(1);
        viewPager.setPageMarginDrawable(R.color.color_gray_divide_line);
        pageIndicator.setViewPager(viewPager);

        viewPager.setOnTouchListener(new AutoTouchListener(this));

        pageIndicator.setOnPageChangeListener(new AutoPageChangeListener(this));

    }

    @Override
    public void onStart() {

        // A shut-down executor cannot accept new tasks, so every start creates a fresh one. Its
        // task first runs after 1 second and then every 8 seconds until onStop.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(
                new AutoScrollTask(this), 1, 8, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        scheduler.shutdown();
        super.onStop();
    }
}
