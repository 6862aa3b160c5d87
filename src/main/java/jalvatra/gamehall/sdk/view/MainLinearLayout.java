/*
 * Builds the main hall screen as a vertical stack: a logo strip with one image in each bottom
 * corner, a pager area with a dots row laid over it, and a white area whose list takes the
 * remaining height. The constructor runs init once, and init stores every part in public fields so
 * other code can fill the pager, dots and list later. Children are appended in that order, and the
 * order decides their position from top to bottom.
 */
package jalvatra.gamehall.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.M;

public class MainLinearLayout extends LinearLayout {
	public LinearLayout linearLayout1;
	public RelativeLayout logoLayout;// logolayout
	public RelativeLayout mRelativeLayout;// viewpager布局
	public ViewPager mViewPager;
	public LinearLayout dotsLayout;
	public FrameLayout mFrameLayout;// 下面列表布局
	public ListView mListView;

	public MainLinearLayout(Activity context, int w) {
		super(context);
		init(context, w);

	}

	private void init(Activity context, int w) {
		this.setBackgroundColor(Color.rgb(213, 213, 213));
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);

		linearLayout1 = new LinearLayout(context);
		logoLayout = new RelativeLayout(context);

		// The strip spans the full width at a fixed height of M.H(90), and its background image
		// stretches over that whole box.
		logoLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, M.H(90)));
		logoLayout.setBackgroundDrawable(ImageLoader
				.fetchDrawable("bg_logo.jpg"));

		ImageView logoLeft = new ImageView(context);
		ImageView logoRight = new ImageView(context);
		RelativeLayout.LayoutParams logoLeftParams = new RelativeLayout.LayoutParams(
				M.W(170), M.H(42));
		RelativeLayout.LayoutParams logoRightParams = new RelativeLayout.LayoutParams(
				M.W(137), M.H(44));

		// Both logos sit on the strip's bottom edge with the same M.H(10) bottom margin, so they
		// line up at opposite corners.
		logoLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoLeftParams.bottomMargin = M.H(10);
		logoLeftParams.leftMargin = M.W(10);

		logoRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		logoRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		logoRightParams.bottomMargin = M.H(10);
		logoRightParams.rightMargin = M.W(10);

		logoLeft.setLayoutParams(logoLeftParams);
		logoRight.setLayoutParams(logoRightParams);
		logoLeft.setBackgroundDrawable(ImageLoader.fetchDrawable("logo.png"));
		logoRight.setBackgroundDrawable(ImageLoader
				.fetchDrawable("logo_right.png"));

		logoLayout.addView(logoLeft);
		logoLayout.addView(logoRight);
		this.addView(logoLayout, 0);

		mRelativeLayout = new RelativeLayout(context);

		mViewPager = new ViewPager(context);

		dotsLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dotsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		dotsParams.rightMargin = M.W(10);
		dotsParams.bottomMargin = M.H(10);
		dotsLayout.setLayoutParams(dotsParams);
		dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The pager is added before dotsLayout, so the dots are drawn over the pager rather than
		// hidden under it.
		mRelativeLayout.addView(mViewPager);
		mRelativeLayout.addView(dotsLayout);
		this.addView(mRelativeLayout, getChildCount());

		mFrameLayout = new FrameLayout(context);
		// Weight 1.0 lets this area take the height left over by the logo strip and the pager
		// area, so the list fills the rest of the screen.
		LinearLayout.LayoutParams mFrameLayout_lp = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT, 1.0f);
		mFrameLayout.setLayoutParams(mFrameLayout_lp);
		mFrameLayout.setBackgroundColor(Color.WHITE);
		addFrameLayout(context, mFrameLayout, w);
		this.addView(mFrameLayout, getChildCount());

		LinearLayout.LayoutParams Linearlp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, M.W(35));
		linearLayout1.setLayoutParams(Linearlp1);

	}

	/**
	 * Creates a full-size ListView, stores it in mListView, places it in the given frame and
	 * returns that same frame.
	 */
	private FrameLayout addFrameLayout(final Context context,
			FrameLayout frameLayout, int w) {

		mListView = new ListView(context);
		mListView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		mListView.setFocusable(true);
		// A cache color hint of 0 is transparent, so the white frame behind the list stays visible
		// while it scrolls.
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		// A null divider together with zero height leaves no separator line between rows.
		mListView.setDivider(null);
		frameLayout.addView(mListView);
		return frameLayout;
	}

}
