/*
 * Builds one row for a list of recommended games: an icon on the left, a name and an info line in
 * the middle, and a button on the right. The constructor calls initViews, which nests every part
 * inside listLayout and adds it as the only child. It then gives the row AbsListView params at
 * M.H(120) height so a ListView can show it as an item.
 */
package jalvatra.gamehall.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.BmpUtil;
import jalvatra.gamehall.sdk.utils.M;
import jalvatra.gamehall.sdk.utils.ScreenUtil;

public class RecommendGameView extends LinearLayout{
	public TextView infoText;
	public Button btn;
	public ImageView ico;
	public TextView nameText;
	public LinearLayout listLayout;
	private LinearLayout icoFrame;
	private RelativeLayout contentRl;
	private RelativeLayout btnRl;
	/**
	 * Set in initViews during construction, so setbg2 can reach resources on any built instance.
	 */
	private Context context;
	
	/**
	 * 
	 * @param ctx 上下文环境
	 * @param count0 
	 */
	public RecommendGameView(Context ctx, int count0) {
		super(ctx);
		initViews(ctx, count0);
		setLayoutParams(new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				M.H(120)));
	}

	private void initViews(Context ctx, int flag) {
		context = ctx;
		listLayout = new LinearLayout(ctx);
		listLayout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				M.H(120)));
		listLayout.setOrientation(LinearLayout.HORIZONTAL);
		ico = new ImageView(ctx);
		// The icon's width plus its left margin, M.W(85) plus M.W(10), equals the M.W(95) width of
		// icoFrame.
		LinearLayout.LayoutParams ll = new LayoutParams(M.W(85),
				M.H(85));
		ll.topMargin = M.H(10);
		ll.leftMargin = M.W(10);
		ll.bottomMargin = M.H(10);
		ico.setLayoutParams(ll);
		ico.setImageDrawable(ImageLoader
				.fetchDrawable("icon_default.png"));
		icoFrame = new LinearLayout(ctx);
		LinearLayout.LayoutParams lp = new LayoutParams(M.W(95),
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		icoFrame.setLayoutParams(lp);
		icoFrame.addView(ico);
		listLayout.addView(icoFrame, 0);

		infoText = new TextView(ctx);
		RelativeLayout.LayoutParams infoTextlp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		infoTextlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		infoTextlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		infoTextlp.topMargin = M.H(7);
		infoTextlp.leftMargin = M.W(12);
		infoTextlp.rightMargin = M.W(10);// 右面边距
		infoText.setLayoutParams(infoTextlp);
		infoText.setTextColor(Color.rgb(47, 48, 50));
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		infoText.getPaint().setFakeBoldText(true);
		infoText.setSingleLine();
		// Long text scrolls sideways on one line instead of wrapping, and a repeat limit of -1
		// loops it forever, though Android runs a marquee only while the view is selected.
		infoText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		infoText.setMarqueeRepeatLimit(-1);
		infoText.setId(1001);

		nameText = new TextView(ctx);
		RelativeLayout.LayoutParams nameTextlp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		nameTextlp.addRule(RelativeLayout.CENTER_VERTICAL);
		nameTextlp.leftMargin = M.W(10);
		nameText.setLayoutParams(nameTextlp);
		nameText.setTextColor(Color.WHITE);
		nameText.setTextSize(13);
		nameText.setId(1002);

		contentRl = new RelativeLayout(ctx);
		// Width 0 with weight 1 gives the middle block whatever width is left after the icon frame
		// and the button column.
		LinearLayout.LayoutParams Rll = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1);
		contentRl.setLayoutParams(Rll);
		contentRl.addView(nameText);
		contentRl.addView(infoText);
		listLayout.addView(contentRl, listLayout.getChildCount());

		btn = new Button(ctx);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				M.W(113), M.H(53));
		rlp.rightMargin = M.W(10);
		btn.setLayoutParams(rlp);
		btn.setTextColor(Color.rgb(98, 98, 100));
		btn.setTextSize(15);
		btn.setPadding(M.W(1), M.H(1),
				M.W(1), M.H(4));
		// Negative x and y offsets cast the text shadow up and to the left.
		btn.setShadowLayer(ScreenUtil.match(ctx, 1f),
				ScreenUtil.match(ctx, -1f), ScreenUtil.match(ctx, -1f),
				Color.rgb(98, 102, 103));// 设置阴影
		btn.setBackgroundDrawable(setbg());
		btnRl = new RelativeLayout(ctx);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				M.W(113), LayoutParams.FILL_PARENT);
		btnRl.setLayoutParams(llp);
		// The button is centred within the height left after the M.H(10) bottom padding, so it
		// sits above the row's true centre.
		btnRl.setGravity(Gravity.CENTER_VERTICAL);
		btnRl.setPadding(0, 0, 0, M.H(10));
		btnRl.addView(btn);
		listLayout.addView(btnRl, listLayout.getChildCount());
		addView(listLayout);
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so pressed has to come first;
	 * otherwise a pressed, enabled button would match ENABLED_STATE_SET and show the normal image.
	 * EMPTY_STATE_SET comes last and catches any remaining state.
	 */
	private StateListDrawable setbg() {
		StateListDrawable bg = new StateListDrawable();
		Drawable normal,selected,pressed;
			normal = ImageLoader
				.Scale("btn_bg_normal.png");
			selected = ImageLoader
				.Scale("btn_bg_select.png");
			pressed =ImageLoader
				.Scale("btn_bg_press.png");
		bg.addState(PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(ENABLED_STATE_SET, normal);
		// A button that is focused but disabled matches none of the enabled entries above, so it
		// lands here.
		bg.addState(FOCUSED_STATE_SET, selected);
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}
	
	/**
	 * Uses the same state order as setbg, but decodes the images through
	 * BmpUtil.decodeSrcDrawable9P, with pressed and selected taken from the same file.
	 */
	public StateListDrawable setbg2(){
		StateListDrawable bg = new StateListDrawable();

		Drawable normal = BmpUtil.decodeSrcDrawable9P(context.getResources(),
				ImageLoader.class, "products_bg2.png");
		Drawable selected = BmpUtil.decodeSrcDrawable9P(context.getResources(),
				ImageLoader.class, "products_select_waikuang.png");
		Drawable pressed = BmpUtil.decodeSrcDrawable9P(context.getResources(),
				ImageLoader.class, "products_select_waikuang.png");

		bg.addState(PRESSED_ENABLED_STATE_SET, pressed);
		bg.addState(ENABLED_FOCUSED_STATE_SET, selected);
		bg.addState(ENABLED_STATE_SET, normal);
		bg.addState(FOCUSED_STATE_SET, selected);
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}
	
}
