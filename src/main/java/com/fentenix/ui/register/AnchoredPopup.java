/*
 * A focusable, wrap-content PopupWindow that positions its inflated layout next to an anchor view.
 * The screen size is read once in the constructor and reused by every later show call. show
 * measures the content, places it above or below the anchor depending on which side has more room,
 * picks an animation style from the anchor's horizontal position, and aligns the popup to the left
 * or right screen edge.
 */
package com.fentenix.ui.register;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger2;
import com.fentenix.ui.util.ResourceUtil;

public class AnchoredPopup extends PopupWindow {

    private int screenWidth;
    private int screenHeight;
    private final int[] location = new int[2];
    private final Rect anchorRect = new Rect();
    private boolean showAbove;
    private int offsetY;

    private Context context;

    private boolean touchable;

    public AnchoredPopup(@SuppressWarnings("hiding") Context context, final int layoutId) {
        super(context);
        this.context = context;
        touchable = true;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager manager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        screenWidth = manager.getDefaultDisplay().getWidth();
        screenHeight = manager.getDefaultDisplay().getHeight();

        LayoutInflater inflater = LayoutInflater.from(this.context);
        setContentView(inflater.inflate(layoutId, null));

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the popup above or below the anchor, on the side with more room.
     * @param anchor
     * @param offset horizontal offset
     */
    public void show(View anchor, int offset) {
        View contentView = getContentView();

        if (contentView == null) {
            throw new IllegalStateException("You need to set the content view using the " + "setContentView method");
        }
        anchor.getLocationOnScreen(location);
        // Anchor bounds in screen coordinates, e.g. an anchor at (100, 1500) sized 300x100 gives
        // left 100, top 1500, right 400, bottom 1600.
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        
        Logger2.log("mRect:"+anchorRect.left+"-"+anchorRect.top+"-"+anchorRect.right+"-"+anchorRect.bottom );

        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // Measures the content against the full screen width so its height is known before
        // choosing a side.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = WindowManager.LayoutParams.WRAP_CONTENT;
        contentView.measure(widthSpec, heightSpec);

        int contentHeight = contentView.getMeasuredHeight();

        // True when the space above the anchor exceeds the space below; with a screen height of
        // 1920 and the bounds above, 1500 > 320, so the popup goes above at y = 1500 minus its
        // measured height, otherwise directly under the anchor's bottom edge.
        boolean aboveCenter = anchorRect.top > screenHeight - anchorRect.bottom;
        offsetY = aboveCenter ? anchorRect.top - contentHeight : anchorRect.bottom;
        showAbove = aboveCenter;
        final int anchorRectCenterX = this.anchorRect.centerX();
        // Horizontal zones for the animation: on a 1080 px screen a center x up to 270 uses the
        // left styles, from 810 the right styles, anything between the center styles.
        if (anchorRectCenterX <= screenWidth / 4) {
            setAnimationStyle(showAbove ? 
                    ResourceUtil.getStyleId(context, "Animation_PopUp_Left") : ResourceUtil.getStyleId(context, "Animation_PopDown_Left"));
        } else if (anchorRectCenterX >= screenWidth * 3 / 4) {
            setAnimationStyle(showAbove ? 
            ResourceUtil.getStyleId(context, "Animation_PopUp_Right") : ResourceUtil.getStyleId(context, "Animation_PopDown_Right"));
        } else {
            setAnimationStyle(showAbove ? 
                    ResourceUtil.getStyleId(context, "Animation_PopUp_Center") : ResourceUtil.getStyleId(context, "Animation_PopDown_Center"));
        }

        
       // Anchors whose left edge is past mid-screen use right gravity, so offset counts in from
       // the right edge; others count from the left.
       showAtLocation(anchor, screenWidth / 2 < this.anchorRect.left ? Gravity.TOP | Gravity.RIGHT : Gravity.TOP | Gravity.LEFT, offset, offsetY);
    }
}
