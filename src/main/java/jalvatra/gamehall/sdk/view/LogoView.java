/*
 * Builds a loading screen that fills its parent, with a background image stretched over the whole
 * area and a spinning progress bar pinned at the bottom centre. The constructor sets the view's
 * own size first and then calls init, so the public imageView and progressBar fields are ready
 * once construction returns.
 */
package jalvatra.gamehall.sdk.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.ScreenUtil;

/**
 * 初始logo
 */
public class LogoView extends RelativeLayout {
	public ImageView imageView;
	public ProgressBar progressBar;

	public LogoView(Context context) {
		super(context);
		this.setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
		// The minimum width is whatever ScreenUtil.match returns for 320, which sets a floor on
		// this view's measured width.
		this.setMinimumWidth(ScreenUtil.match(context,320));
		init(context);

	}

	private void init(Context context) {
		imageView = new ImageView(context);
		progressBar = new ProgressBar(context);

		RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams progesslp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		imagelp.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(imagelp);
		imageView.setBackgroundDrawable(ImageLoader
				.fetchDrawable("cghall_loadingactivit_bg.jpg"));
		// imageView is added before progressBar, so the bar is drawn over the image.
		addView(imageView);
		progesslp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		progesslp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		progesslp.bottomMargin = ScreenUtil.match(context,40);
		progressBar.setLayoutParams(progesslp);
		addView(progressBar);

	}

}
