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
	public RelativeLayout linearLayout2;// logolayout
	public RelativeLayout mRelativeLayout;// viewpager布局
	public ViewPager mViewPager;
	public LinearLayout mLinearLayout;
	public FrameLayout mFrameLayout;// 下面列表布局
	public ListView mListView;

	public MainLinearLayout(Activity context, int w) {
		super(context);
		Init(context, w);

	}

	private void Init(Activity context, int w) {
		this.setBackgroundColor(Color.rgb(213, 213, 213));
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);

		linearLayout1 = new LinearLayout(context);
		linearLayout2 = new RelativeLayout(context);

		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, M.H(90)));
		linearLayout2.setBackgroundDrawable(ImageLoader
				.fetchDrawable("bg_logo.jpg"));

		ImageView mImageView1 = new ImageView(context);
		ImageView mImageView2 = new ImageView(context);
		RelativeLayout.LayoutParams LayoutParams_image1 = new RelativeLayout.LayoutParams(
				M.W(170), M.H(42));
		RelativeLayout.LayoutParams LayoutParams_image2 = new RelativeLayout.LayoutParams(
				M.W(137), M.H(44));

		LayoutParams_image1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LayoutParams_image1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		LayoutParams_image1.bottomMargin = M.H(10);
		LayoutParams_image1.leftMargin = M.W(10);

		LayoutParams_image2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LayoutParams_image2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		LayoutParams_image2.bottomMargin = M.H(10);
		LayoutParams_image2.rightMargin = M.W(10);

		mImageView1.setLayoutParams(LayoutParams_image1);
		mImageView2.setLayoutParams(LayoutParams_image2);
		mImageView1.setBackgroundDrawable(ImageLoader.fetchDrawable("logo.png"));
		mImageView2.setBackgroundDrawable(ImageLoader
				.fetchDrawable("logo_right.png"));

		linearLayout2.addView(mImageView1);
		linearLayout2.addView(mImageView2);
		this.addView(linearLayout2, 0);

		mRelativeLayout = new RelativeLayout(context);

		mViewPager = new ViewPager(context);

		mLinearLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams Linearlp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Linearlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		Linearlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		Linearlp.rightMargin = M.W(10);
		Linearlp.bottomMargin = M.H(10);
		mLinearLayout.setLayoutParams(Linearlp);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		mRelativeLayout.addView(mViewPager);
		mRelativeLayout.addView(mLinearLayout);
		this.addView(mRelativeLayout, getChildCount());

		mFrameLayout = new FrameLayout(context);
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

	private FrameLayout addFrameLayout(final Context context,
			FrameLayout linearLayout, int w) {

		mListView = new ListView(context);
		mListView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		mListView.setFocusable(true);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		mListView.setDivider(null);
		linearLayout.addView(mListView);
		return linearLayout;
	}

}
