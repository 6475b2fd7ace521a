/*
 * Shows an advert image with up to two tappable regions that open the Takeout screen for a shop
 * id. The "link" argument is a comma-separated id list split into links: the left area uses
 * links[0] and the right area uses links[1]. onResume schedules message 0 on
 * AdvertisePromptHandler ten seconds ahead, and any click cancels it. The close button instead
 * reports index 0 to the IndexCallback. The image is loaded once the view exists, and showAdvert
 * can swap the image and ids later.
 */
package com.sytavel.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytavel.R;
import com.sytavel.ui.Takeout;
import com.sytavel.util.listener.IndexCallback;

public class AdvertisePromptDialog extends Fragment implements View.OnClickListener {

    private ImageView advertImage;
    private String imagePath;
    private View leftArea;
    private View rightArea;
    private String[] links;
    private ImageView closeButton;
    IndexCallback listener;
    float touchPoint[] = new float[2];
    int swipeThreshold = 10;
    View.OnTouchListener touchListener = new AdvertiseTouchListener(this);

    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // carrying "imagePath" and, optionally, "link".
        imagePath = getArguments().getString("imagePath");
        String link = getArguments().getString("link");
        // An empty or missing link leaves links null, which makes onCreateView hide both tap
        // areas. Example: "12,34" gives {"12","34"}, while "12" gives {"12"} and hides the right
        // area.
        if (!TextUtils.isEmpty(link)) {
            if (link.contains(","))
                links = link.split(",");
            else {
                links = new String[1];
                links[0] = link;
            }
        }
    }

    /**
     * 显示图片
     */
    public void showAdvert(String path, String link) {
        // Needs onCreateView to have run, since the image goes into advertImage. An empty link
        // keeps the previous ids. Click listeners are not reassigned here; only the ids they read
        // change.
        imagePath = path;
        if (!TextUtils.isEmpty(link)) {
            if (link.contains(","))
                links = link.split(",");
            else {
                links = new String[1];
                links[0] = link;
                if (rightArea != null)
                    rightArea.setVisibility(View.GONE);
            }
        }
        ImageLoader.getInstance().displayImage(imagePath, advertImage);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_advertise_prompt, container, false);
        advertImage = (ImageView) v.findViewById(R.id.adv_image);
        leftArea = v.findViewById(R.id.adv_left_area);
        rightArea = v.findViewById(R.id.adv_right_area);
        closeButton = (ImageView) v.findViewById(R.id.remove);
        if (links == null) {
            leftArea.setVisibility(View.GONE);
            rightArea.setVisibility(View.GONE);
        } else if (links.length == 1) {
            rightArea.setVisibility(View.GONE);
            leftArea.setOnClickListener(this);
        } else {
            leftArea.setOnClickListener(this);
            rightArea.setOnClickListener(this);
        }
        closeButton.setOnClickListener(this);
        leftArea.setOnTouchListener(touchListener);
        rightArea.setOnTouchListener(touchListener);
        return v;
    }

    Handler autoCloseHandler = new AdvertisePromptHandler(this);

    @Override
    public void onResume() {
        super.onResume();
        // Removing the message first leaves only one pending message 0, so coming back to the
        // fragment restarts the ten-second countdown instead of stacking timers.
        autoCloseHandler.removeMessages(0);
        autoCloseHandler.sendEmptyMessageDelayed(0, 10 * 1000L);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ImageLoader.getInstance().displayImage(imagePath, advertImage);
    }

    @Override
    public void onClick(View v) {
        // A tap on any wired view cancels the pending message 0 before it navigates or closes.
        autoCloseHandler.removeMessages(0);
        switch (v.getId()) {
            case R.id.adv_left_area:
                Intent intent = new Intent();
                intent.setClass(getActivity(), Takeout.class);
                intent.putExtra("isShowPrompt", true);
                intent.putExtra("shopId", links[0]);
                startActivity(intent);
                break;
            case R.id.adv_right_area:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), Takeout.class);
                intent2.putExtra("isShowPrompt", true);
                intent2.putExtra("shopId", links[1]);
                startActivity(intent2);
                break;
            default:
                // Reached only by the close button, the one other view this listener is attached
                // to.
                if (listener != null) {
                    listener.onIndex(0);
                }
                break;
        }
    }
}
