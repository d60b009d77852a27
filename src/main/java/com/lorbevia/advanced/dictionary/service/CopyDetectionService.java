/*
 * Watches the clipboard and, when new plain or HTML text is copied while the copy-to-get-meaning
 * preference and the overlay permission allow it, shows a floating bubble at the right edge of the
 * screen that holds that text. onCreate registers the clipboard listener and builds the overlay
 * view and its window parameters once. onPrimaryClipChanged filters the clip, adds the view and
 * schedules run, which removes the view after five seconds. onTouch drags the bubble within fixed
 * bounds, removes it when it is dragged past the right edge, and treats a short tap as a click.
 * The click opens MainActivity with the copied text.
 */
package com.lorbevia.advanced.dictionary.service;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.lorbevia.advanced.dictionary.activity.MainActivity;
import com.lorbevia.advanced.dictionary.storage.AppPreferences;
import com.lorbevia.advanced.dictionary.util.AppUtils;
import com.lorbevia.dictionary.english.malayalam.R;

public class CopyDetectionService extends Service
        implements ClipboardManager.OnPrimaryClipChangedListener, View.OnAttachStateChangeListener,
        View.OnClickListener, View.OnTouchListener, Runnable {

    private static final String TAG = CopyDetectionService.class.getSimpleName();

    private ViewGroup overlayView;
    private LayoutParams layoutParams;
    private AppPreferences prefs;
    /**
     * Time in ms when a bubble was last shown; a copy that comes within minCopyInterval (350 ms)
     * of it is ignored.
     */
    private long lastCopyTime = 0;
    private long minCopyInterval = 350;
    private int screenWidth, screenHeight;
    /**
     * Raw screen position of the finger at ACTION_DOWN, used only to tell a tap from a drag.
     */
    private int downRawX, downRawY;
    /**
     * Finger position last applied to the bubble; each axis advances only when the move on that
     * axis is accepted.
     */
    private int lastX, lastY;
    private int clickDistance;
    /**
     * minX is the smallest x the bubble may take; minY is the margin kept clear at both the top
     * and the bottom; both are set in onCreate.
     */
    private int minX, minY;
    /**
     * A drag that takes the bubble's x past this value removes the bubble.
     */
    private int removeThresholdX;

	/**
	 * Bound to the looper of the thread that creates the service, so the delayed run executes on
	 * that thread.
	 */
	private Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null means clients cannot bind to
        // it.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The copied text was stored as the view's tag when the bubble was shown.
        String text = (String) overlayView.getTag();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Cancels the pending auto-hide so that run does not try to remove the view a second time.
        handler.removeCallbacks(this);
        wm.removeView(overlayView);
        Intent intent = new Intent(this.getApplicationContext(),
                MainActivity.class);
        // A service context has no task of its own, so starting an activity from it needs this
        // flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("search_text", text);
        startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new AppPreferences(getApplicationContext());
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The division binds first: with a width of 1080 and a diameter of 150 this gives 1080 -
        // 50 = 1030, so the bubble goes once more than two thirds of it is off screen.
        removeThresholdX = screenWidth -
                getResources().getDimensionPixelSize(R.dimen.overlay_circle_diameter) / 3;
        // With a height of 2000 this is 400, so a dragged y must stay strictly between 400 and
        // 1600.
        minY = (int) (0.2 * screenHeight);
        // Puts the bubble flush with the right edge; a drag cannot move it further left than this.
        minX = screenWidth -
                getResources().getDimensionPixelSize(R.dimen.overlay_circle_diameter);
        clickDistance = getResources().getDimensionPixelSize(R.dimen.click_event_detect_distance);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the view is attached directly through the window
        // manager.
        overlayView = (ViewGroup) inflater.inflate(R.layout.copy_overlay, null);
        // TYPE_SYSTEM_ALERT draws over other apps, FLAG_NOT_FOCUSABLE leaves key input with the
        // app below, and FLAG_LAYOUT_NO_LIMITS lets the bubble extend past the screen edges.
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_SYSTEM_ALERT,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // Makes layoutParams.x and y offsets from the top-left corner, which the bounds and drag
        // arithmetic assume.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        overlayView.setOnTouchListener(this);
        overlayView.addOnAttachStateChangeListener(this);
    }

    @Override
    public void onDestroy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Unregisters the listener so the clipboard stops calling back into a destroyed service.
        cm.removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public void onPrimaryClipChanged() {
        if (prefs.isCopyToGetMeaning()) {
            if (AppUtils.canDrawOverlays(getApplicationContext())) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData cd = cm.getPrimaryClip();
                // A clip with no items, or whose first item has no text, is ignored.
                if (cd != null && cd.getItemCount() != 0 && cd.getItemAt(0).getText() != null) {
                    boolean showBubble = false;
                    CharSequence text = cd.getItemAt(0).coerceToText(this);

                    // check for copy interval
                    long copyTime = System.currentTimeMillis();
                    // The interval is measured from the last bubble shown, not from the last copy.
                    if (copyTime - lastCopyTime < minCopyInterval) {
                        showBubble = false;
                    } else {
                        ClipDescription description = cm.getPrimaryClipDescription();
                        // A clip whose description label is exactly "Word" never shows a bubble; a
                        // clip with no label passes this check.
                        if (description != null && (description.getLabel() == null
                                || !description.getLabel().equals("Word"))) {
                            if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
                                    || description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                                // Only text that as a whole is an email address, a phone number or
                                // a web URL is excluded; text that merely contains one still shows
                                // a bubble.
                                showBubble = !(Patterns.EMAIL_ADDRESS
                                        .matcher(text).matches() || Patterns.PHONE
                                        .matcher(text).matches() || Patterns.WEB_URL
                                        .matcher(text).matches());
                            }
                        }
                    }
                    if (showBubble) {
                        layoutParams.x = minX;
                        // The bubble starts at 30% of the height, e.g. 600 on a 2000-pixel screen,
                        // inside the band set by minY.
                        layoutParams.y = (int) (0.3 * screenHeight);
                        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                        try {
                            // Detaches a bubble still showing from an earlier copy; when none is
                            // attached the call throws and the catch absorbs it.
                            wm.removeViewImmediate(overlayView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // onClick reads this tag back as the search text.
                        overlayView.setTag(text.toString());
                        wm.addView(overlayView, layoutParams);
                        lastCopyTime = System.currentTimeMillis();
                        // Restarts the five-second auto-hide so that a new bubble gets its full
                        // time.
                        handler.removeCallbacks(this);
                        handler.postDelayed(this, 5000);
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean valueChanged = false;
        // The mask strips the pointer index, so multi-touch actions compare equal to the plain
        // action codes.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) motionEvent.getRawX();
                downRawY = (int) motionEvent.getRawY();
                lastX = downRawX;
                lastY = downRawY;
                // Returning true on the down event is what makes the view receive the following
                // move and up events.
                return true;
            case MotionEvent.ACTION_UP: {
                int xDiff = (int) (downRawX - motionEvent.getRawX());
                int yDiff = (int) (downRawY - motionEvent.getRawY());
                // Movement under clickDistance on both axes counts as a tap, e.g. 5 px when the
                // threshold is 10.
                if (Math.abs(xDiff) < clickDistance && Math.abs(yDiff) < clickDistance) {
                    onClick(view);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Measured from the last accepted position, so a rejected move on one axis adds
                // into the next delta on that axis.
                int dx = (int) (motionEvent.getRawX() - lastX);
                int dy = (int) (motionEvent.getRawY() - lastY);
                Log.d(TAG, "Before : param.x = " + layoutParams.x + " param.y = " + layoutParams.y
                        + " dx = " + dx + " dy = " + dy + " lastX = " + lastX + " lastY = " + lastY);
                // x must stay strictly greater than minX; a leftward move that would reach minX is
                // dropped.
                if (layoutParams.x + dx > minX) {
                    layoutParams.x += dx;
                    lastX += dx;
                    valueChanged = true;
                }
                // E.g. with minY 400 and a height of 2000, y 1590 plus dy 20 gives 1610, which is
                // not below 1600, so the vertical move is dropped.
                if (layoutParams.y + dy > minY && layoutParams.y + dy < screenHeight - minY) {
                    layoutParams.y += dy;
                    lastY += dy;
                    valueChanged = true;
                }
                Log.d(TAG, "After : param.x = " + layoutParams.x + " param.y = " + layoutParams.y
                        + " dx = " + dx + " dy = " + dy + " lastX = " + lastX + " lastY = " + lastY);
                if (valueChanged) {
                    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                    // A bubble dragged far enough right is removed rather than moved; when the
                    // pending auto-hide later fires, run's catch absorbs the removal error.
                    if (layoutParams.x > removeThresholdX) {
                        wm.removeViewImmediate(overlayView);
                    } else {
                        wm.updateViewLayout(overlayView, layoutParams);
                    }
                }
                break;
            }
            default:
                // Other actions are not consumed.
                return false;
        }
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
    }

    /**
     * Posted five seconds after a bubble is shown; removing a view that is no longer attached
     * throws, and the catch absorbs it.
     */
    @Override
    public void run() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            wm.removeView(overlayView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
