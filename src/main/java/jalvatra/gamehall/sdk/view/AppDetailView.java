/*
 * Builds a game-detail screen entirely in code, as a RelativeLayout with no XML behind it. The
 * constructor creates every child view and sizes it through M.W/M.H or ScreenUtil.match, then
 * addViewToLayout nests them into one tree, and setSrc runs last. Every child is a public field,
 * so callers fill in the real name, size, version, icon, screenshots and visibility afterwards.
 * Until then the text views show placeholder strings. The root ends up with three stacked
 * children: the main column, a loading spinner centred above it, and a full-screen screenshot
 * gallery that starts hidden.
 */
package jalvatra.gamehall.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jalvatra.gamehall.sdk.ui.ImageLoader;
import jalvatra.gamehall.sdk.utils.BmpUtil;
import jalvatra.gamehall.sdk.utils.M;
import jalvatra.gamehall.sdk.utils.ScreenUtil;

/**
 * Inside this class an unqualified LayoutParams resolves to RelativeLayout.LayoutParams through
 * inheritance, even for views that are later added to LinearLayouts; only
 * LinearLayout.LayoutParams is ever named explicitly.
 */
public class AppDetailView extends RelativeLayout
{

    private Context context;

    public LinearLayout main_msg;// 最外层视图


    public RelativeLayout main_logo;// logo栏
    public ImageView logo;// 左边logo
    public ImageView logo_right;// 右边logo

    public RelativeLayout detail_title;// 标题（游戏详情）
    public Button detail_back;// 返回键
    public TextView detail_title_name;
    public ScrollView scrollView;// 整个内容用ScrollView包裹。
    public LinearLayout scrollView_Layout;// scrollView内容layout

    public LinearLayout base_info;// 游戏基本信息layout
    // 游戏base信息，icon,名字，大小等。
    public RelativeLayout detail_icoFrame;// 游戏base信息内icon外部框
    public ImageView detail_id_ico;
    /**
     * Thin vertical divider between the icon frame and the text block inside base_info.
     */
    public View view;
    public LinearLayout base_linearLayout;// 游戏base信息内文字内容layout
    public TextView detail_tv_name;// 游戏名称
    public LinearLayout base_linearLayout_info1;// 游戏大小
    public TextView size;// 游戏大小标题
    public TextView detail_tv_size;// 游戏大小

    // 版本
    public LinearLayout base_linearLayout_info2;
    public TextView versionName;
    public TextView detail_tv_versionname;

    // 下载次数
    public LinearLayout base_linearLayout_info3;
    public TextView downTimes;
    public TextView detail_ti_downtimes;

    // 最后更新时间
    public LinearLayout base_linearLayout_info4;
    public TextView detail_tv_udatetitle;
    public TextView detail_tv_updatetime;

    // 游戏描述及截图内容
    public LinearLayout detail_desc_info;
    public TextView desc_TextView;// 游戏描述
    public LinearLayout desc_LinearLayout;// 游戏描述内容
    public TextView detail_tv_desc;
    public ImageView detail_text_arrow;// 游戏描述下方的箭头
    public Gallery detail_gallery;

    /**
     * Added to the root after main_msg, so it draws on top of the content while details load.
     */
    public ProgressBar detail_progress;// 游戏详情加载中
    /**
     * Added last to the root, so when made visible it covers everything else, spinner included.
     */
    public Gallery detail_big_gallery;// 游戏截图大图模式

    public LinearLayout detail_download_parent;
    public Button detail_download;// 游戏下载按钮
    public LinearLayout viewGroup;

    /**
     * The order is fixed: every view is created and configured first, and only then does
     * addViewToLayout nest them. Each field is therefore already non-null when it is added to its
     * parent.
     */
    public AppDetailView(Context context)
    {
        super(context);
        this.context = context;
        // Background of the whole root, so it shows behind the logo bar, title bar and scroll
        // area.
        setBackgroundDrawable(ImageLoader.fetchDrawable("act_bg.jpg"));
        // 最外层的layout设置
        main_msg = new LinearLayout(context);
        // The root column fills this RelativeLayout and stacks the logo bar, the title bar and the
        // scroll area from top to bottom.
        LayoutParams ms = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        main_msg.setLayoutParams(ms);
        main_msg.setOrientation(LinearLayout.VERTICAL);

        // 最外层的logo
        main_logo = new RelativeLayout(context);
        LayoutParams rl_logo = new LayoutParams(LayoutParams.MATCH_PARENT,
                M.H(90));
        main_logo.setLayoutParams(rl_logo);
        main_logo.setBackgroundDrawable(ImageLoader.fetchDrawable("bg_logo.jpg"));
        // logo 左边
        logo = new ImageView(context);
        LayoutParams logoParams = new LayoutParams(M.W(170),
                M.H(42));
        // Anchored to the bottom-left of the 90-high logo bar, inset by 10 from the bottom and the
        // left; logo_right below mirrors this on the right.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.bottomMargin = M.H(10);
        logoParams.leftMargin = M.W(10);
        logo.setLayoutParams(logoParams);
        logo.setBackgroundDrawable(ImageLoader.fetchDrawable("logo.png"));
        // logo 右边
        logo_right = new ImageView(context);
        LayoutParams logoParams_right = new LayoutParams(M.W(137),
                M.H(44));
        logoParams_right.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        logoParams_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams_right.bottomMargin = M.H(10);
        logoParams_right.rightMargin = M.W(10);
        logo_right.setLayoutParams(logoParams_right);
        logo_right.setBackgroundDrawable(ImageLoader.fetchDrawable("logo_right.png"));

        // 游戏详情标题
        detail_title = new RelativeLayout(context);
        LayoutParams dt = new LayoutParams(LayoutParams.MATCH_PARENT,
                M.H(50));
        detail_title.setLayoutParams(dt);
        // The title bar background goes through BmpUtil.decodeSrcDrawable9P, loaded relative to
        // the ImageLoader class; desc_TextView reuses the same asset.
        detail_title.setBackgroundDrawable(BmpUtil.decodeSrcDrawable9P(context.getResources(),
                ImageLoader.class, "top_nav_bg_normal.9.png"));

        // 返回
        detail_back = new Button(context);
        LayoutParams center_param1 = new LayoutParams(M.W(32), M.H(32));
        // Pinned to the left and centred vertically in the 50-high title bar, 15 in from the left
        // edge.
        center_param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        center_param1.addRule(RelativeLayout.CENTER_VERTICAL);
        center_param1.leftMargin = M.W(15);
        detail_back.setLayoutParams(center_param1);
        detail_back.setMinimumHeight(M.H(30));
        detail_back.setMinimumWidth(M.W(40));
        detail_back.setText("");
        detail_back.setBackgroundDrawable(ImageLoader.Scale("arr_back.png"));
        // 游戏详情
        detail_title_name = new TextView(context);
        LayoutParams center_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centred over the whole title bar, independent of the back button, so the title stays in
        // the middle whatever the button's width.
        center_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        detail_title_name.setGravity(Gravity.CENTER);
        detail_title_name.setLayoutParams(center_param);
        detail_title_name.setText("游戏详情");
        detail_title_name.setTextColor(Color.parseColor("#ffffff"));
        detail_title_name.setTextSize(20);

        // ///////////////////////////////////////////////////////////
        // 整个ScrollView的所有内容
        // ///////////////////////////////////////////////////////////
        scrollView = new ScrollView(context);
        // Last child of main_msg, with wrap-content height, so it sits below the logo and title
        // bars and holds all detail content.
        LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(layoutParams4);

        // 处于ScrollView内的layout
        scrollView_Layout = new LinearLayout(context);
        LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        scrollView_Layout.setLayoutParams(layoutParams5);
        scrollView_Layout.setOrientation(LinearLayout.VERTICAL);

        //游戏base基本信息
        base_info = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
         // Margin and padding are both 2 on every side, so the content of base_info sits 4 in from
         // the scroll area's edges.
         lp.setMargins(M.W(2),M.H(2),M.W(2),M.H(2));
         base_info.setPadding(M.W(2),M.H(2),M.W(2),M.H(2));
        base_info.setLayoutParams(lp);
        base_info.setOrientation(LinearLayout.HORIZONTAL);

        // 框
        detail_icoFrame = new RelativeLayout(context);
        // Fixed 150x150 box; the 100x100 icon is centred in it by the CENTER gravity below,
        // leaving 25 on each side.
        LayoutParams layoutParams1 = new LayoutParams(M.W(150),
                M.H(150));
        detail_icoFrame.setLayoutParams(layoutParams1);
        detail_icoFrame.setGravity(Gravity.CENTER);
        detail_icoFrame.setId(11);
        // icon
        detail_id_ico = new ImageView(context);

        LayoutParams layoutParams2 = new LayoutParams( M.W(100),M.H(100));
        detail_id_ico.setLayoutParams(layoutParams2);
        //图标和内容分隔线
        view = new View(context);
        LayoutParams lp2 = new LayoutParams(M.W(2),LayoutParams.MATCH_PARENT);
        lp2.setMargins(M.W(2),M.H(2),M.W(2),M.H(2));
        view.setLayoutParams(lp2);
        // 文字内容
        base_linearLayout = new LinearLayout(context);
        // Width 0 plus a weight makes this block take whatever base_info has left after the
        // fixed-width icon frame and divider. It is the only weighted child, so the value 2 just
        // means all of the leftover width.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams( 0,LayoutParams.WRAP_CONTENT,2);
        layoutParams3.leftMargin=M.W(2);
        base_linearLayout.setLayoutParams(layoutParams3);
        base_linearLayout.setOrientation(LinearLayout.VERTICAL);

        // 游戏名称
        detail_tv_name = new TextView(context);
        LayoutParams detail_tv_nameparams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT );
        detail_tv_nameparams.leftMargin= M.W(5);
        detail_tv_name.setLayoutParams(detail_tv_nameparams);
        detail_tv_name.setText("name");
        detail_tv_name.setTextColor(Color.parseColor("#ffffff"));
        detail_tv_name.setTextSize(20);

        // 游戏大小
        base_linearLayout_info1 = new LinearLayout(context);
        base_linearLayout_info1.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        base_linearLayout_info1.setOrientation(LinearLayout.HORIZONTAL);

        size = new TextView(context);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        size.setLayoutParams(param);
        size.setGravity(Gravity.CENTER_HORIZONTAL);
        size.setText("大小:");
        // Each label (size, version, downloads, update) gets the same minimum width of M.W(50), so
        // the values next to them start at a common position when the labels are shorter.
        size.setMinWidth(M.W(50));
        size.setTextColor(Color.parseColor("#CFCFCF"));

        detail_tv_size = new TextView(context);
        LayoutParams detail_tv_size_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
         detail_tv_size.setLayoutParams(detail_tv_size_param);
        detail_tv_size.setText("123M");
        detail_tv_size.setTextColor(Color.parseColor("#CFCFCF"));

        // 版本
        base_linearLayout_info2 = new LinearLayout(context);
        base_linearLayout_info2.setLayoutParams(new LayoutParams(
               LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        base_linearLayout_info2.setOrientation(LinearLayout.HORIZONTAL);
        versionName = new TextView(context);
        LayoutParams versionName_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        versionName.setGravity(Gravity.CENTER_HORIZONTAL);
        versionName.setText("版本:");
        versionName.setMinWidth(M.W(50));
        versionName.setTextColor(Color.parseColor("#CFCFCF"));
        versionName.setLayoutParams(versionName_param);
        detail_tv_versionname = new TextView(context);
        LayoutParams detail_tv_versionname_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detail_tv_versionname.setLayoutParams(detail_tv_versionname_param);
        detail_tv_versionname.setText("2.3.0");
        detail_tv_versionname.setTextColor(Color.parseColor("#CFCFCF"));

        // 下载次数
        base_linearLayout_info3 = new LinearLayout(context);
        base_linearLayout_info3.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        base_linearLayout_info3.setOrientation(LinearLayout.HORIZONTAL);
        downTimes = new TextView(context);

        downTimes.setGravity(Gravity.CENTER_HORIZONTAL);
        downTimes.setText("下载:");
        downTimes.setMinWidth(M.W(50));
        downTimes.setTextColor(Color.parseColor("#CFCFCF"));
        LayoutParams downTimes_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        downTimes.setLayoutParams(downTimes_param);

        detail_ti_downtimes = new TextView(context);
        LayoutParams detail_ti_downtimes_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detail_ti_downtimes.setLayoutParams(detail_ti_downtimes_param);
        detail_ti_downtimes.setText("201023");
        detail_ti_downtimes.setTextColor(Color.parseColor("#CFCFCF"));

        // 最后更新时间
        base_linearLayout_info4 = new LinearLayout(context);
        base_linearLayout_info4.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        base_linearLayout_info4.setOrientation(LinearLayout.HORIZONTAL);
        detail_tv_udatetitle = new TextView(context);

        detail_tv_udatetitle.setGravity(Gravity.CENTER_HORIZONTAL);
        detail_tv_udatetitle.setText("更新:");
        detail_tv_udatetitle.setMinWidth(M.W(50));
        detail_tv_udatetitle.setTextColor(Color.parseColor("#CFCFCF"));
        LayoutParams detail_tv_udatetitle_param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        detail_tv_udatetitle.setLayoutParams(detail_tv_udatetitle_param);
        detail_tv_updatetime = new TextView(context);
        LayoutParams detail_tv_updatetime_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detail_tv_updatetime.setLayoutParams(detail_tv_updatetime_param);
        detail_tv_updatetime.setText("2013-7-25");
        detail_tv_updatetime.setTextColor(Color.parseColor("#CFCFCF"));
        // 游戏截图（游戏描述及截图内容）
        detail_desc_info = new LinearLayout(context);

        // Holds the description heading, the description text, the arrow, the thumbnails, the
        // hidden row and the download button.
        LayoutParams detail_tv_desc_nameparams = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        detail_tv_desc_nameparams.setMargins(M.W(2),M.H(2),M.W(2),M.H(2));
        detail_tv_desc_nameparams.topMargin= M.H(2);
        detail_desc_info.setLayoutParams(detail_tv_desc_nameparams);
        detail_desc_info.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE rather than GONE, so the section keeps its space in the scroll layout but
        // draws nothing until a caller changes its visibility.
        detail_desc_info.setVisibility(View.INVISIBLE);
        // 游戏描述
        desc_TextView = new TextView(context);
        // Fixed-size heading tab using the same nine-patch as the title bar.
        LayoutParams desc_TextView_params = new LayoutParams( M.W(150),M.H(44));
        desc_TextView.setLayoutParams(desc_TextView_params);
        desc_TextView.setGravity(Gravity.CENTER);
        desc_TextView.setText("游戏介绍");
        desc_TextView.setMinWidth(M.W(100));
        desc_TextView.setTextColor(Color.parseColor("#ffffff"));
        desc_TextView.setTextSize(16);
        desc_TextView.setBackgroundDrawable(BmpUtil.decodeSrcDrawable9P(context.getResources(),ImageLoader.class, "top_nav_bg_normal.9.png"));
        // 详情布局LinearLayout
        desc_LinearLayout = new LinearLayout(context);
        LayoutParams ddraParams = new LayoutParams( LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        desc_LinearLayout.setLayoutParams(ddraParams);
        desc_LinearLayout.setOrientation(LinearLayout.VERTICAL);

        // 游戏介绍
        detail_tv_desc = new TextView(context);
        LayoutParams detail_tv_descparams = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        detail_tv_desc.setText("暂无介绍");
        // An inner padding of 8 keeps the description text off the section's edges.
        detail_tv_desc.setPadding(M.W(8),M.H(8),M.W(8),M.H(8));
        detail_tv_desc.setTextColor(Color.parseColor("#ffffff"));
        detail_tv_desc.setTextSize(16);
        detail_tv_desc.setLayoutParams(detail_tv_descparams);

        // 游戏介绍下方的箭头
        detail_text_arrow = new ImageView(context);
        // LinearLayout.LayoutParams is needed here for the gravity field, which centres the arrow
        // horizontally in the vertical desc_LinearLayout. No image is set on it in this class.
        LinearLayout.LayoutParams detail_text_arrow_params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        detail_text_arrow_params.gravity = Gravity.CENTER_HORIZONTAL;
        detail_text_arrow.setLayoutParams(detail_text_arrow_params);

        // gallery(缩略图)
        detail_gallery = new Gallery(context);
        // Height, padding and item spacing here use ScreenUtil.match rather than M.H, so they
        // scale by that helper's rule, not M's.
        LayoutParams dgParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtil.match(context, 350));
        detail_gallery.setPadding(ScreenUtil.match(context, 1),
                ScreenUtil.match(context, 1), ScreenUtil.match(context, 1),
                ScreenUtil.match(context, 1));
        detail_gallery.setSpacing(ScreenUtil.match(context, 1));
        detail_gallery.setLayoutParams(dgParams);

        // 游戏详情等待框
        detail_progress = new ProgressBar(context);
        LayoutParams params4 = new LayoutParams( LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Centred in the whole view and visible by default, so the spinner shows from construction
        // until something hides it.
        params4.addRule(CENTER_IN_PARENT);
        detail_progress.setLayoutParams(params4);

        // 游戏截图
        detail_big_gallery = new Gallery(context);
        LayoutParams gParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Fills the whole root on a black background with spacing 10 between items. It starts
        // GONE, so it takes no space and receives no touches until shown.
        gParams.addRule(CENTER_IN_PARENT);
        detail_big_gallery.setLayoutParams(gParams);
        detail_big_gallery.setBackgroundColor(Color.parseColor("#000000"));
        detail_big_gallery.setSpacing(ScreenUtil.match(context, 10));
        detail_big_gallery.setVisibility(View.GONE);


        // 游戏下载按钮,基础设置
        detail_download_parent = new LinearLayout(context);
        LayoutParams ddraParams3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        detail_download_parent.setLayoutParams(ddraParams3);
        // Vertical padding of 10 above and below gives the download button breathing room under
        // the screenshots.
        detail_download_parent.setPadding(0,ScreenUtil.match(context, 10),0,ScreenUtil.match(context, 10));
        detail_download_parent.setGravity(Gravity.CENTER_HORIZONTAL);
        detail_download = new Button(context);

        LayoutParams dda_download = new LayoutParams( M.W(113),M.H(53));
        detail_download.setLayoutParams(dda_download);
        detail_download.setText("下载");
        detail_download.setGravity(Gravity.CENTER);
        // Negative x and y offsets put the one-pixel text shadow up and to the left of the label,
        // in a grey close to the text colour.
        detail_download.setShadowLayer(ScreenUtil.match(context, 1),ScreenUtil.match(context, -1), ScreenUtil.match(context, -1), Color.rgb(98, 102, 103));
        detail_download.setMinWidth(M.W(100));
        detail_download.setTextSize(15);
        detail_download.setTextColor(Color.rgb(98, 98, 100));
        // Bottom padding of 4 against 1 elsewhere nudges the label slightly upward within the
        // button background.
        detail_download.setPadding(M.W(1),M.H(1),M.W(1),M.H(4));
        // The background switches between the normal and the highlighted image according to
        // pressed, focused and enabled state; see setbg.
        detail_download.setBackgroundDrawable(setbg());

        // 截图下方的横向容器，默认隐藏
        viewGroup = new LinearLayout(context);
        // Declared with LinearLayout.LayoutParams because its parent, desc_LinearLayout, is a
        // LinearLayout. With no orientation set it stays horizontal, LinearLayout's default.
        LinearLayout.LayoutParams viewp= new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            viewGroup.setLayoutParams(viewp);
            viewGroup.setGravity(Gravity.CENTER_HORIZONTAL);
        viewGroup.setVisibility(View.GONE);


        // Runs only after every field above has been created, because it adds each of them to a
        // parent.
        addViewToLayout();
        setSrc();
    }

    /** 请将需要设置的 图片在此处设置完成，方便管理。 */
    private void setSrc()
    {

    }

    /**
     * 基本上所有的addview都在这里。
     */
    private void addViewToLayout()
    {
        // Builds the tree from the innermost rows outwards. Each info row is a label followed by
        // its value, and rows are filled before they are added to base_linearLayout.
        base_linearLayout_info4.addView(detail_tv_udatetitle);
        base_linearLayout_info4.addView(detail_tv_updatetime);

        base_linearLayout_info3.addView(downTimes);
        base_linearLayout_info3.addView(detail_ti_downtimes);

        base_linearLayout_info2.addView(versionName);
        base_linearLayout_info2.addView(detail_tv_versionname);

        base_linearLayout_info1.addView(size);
        base_linearLayout_info1.addView(detail_tv_size);

        // Name first, then size, version, downloads and update time, top to bottom.
        base_linearLayout.addView(detail_tv_name);
        base_linearLayout.addView(base_linearLayout_info1);
        base_linearLayout.addView(base_linearLayout_info2);
        base_linearLayout.addView(base_linearLayout_info3);
        base_linearLayout.addView(base_linearLayout_info4);

        detail_icoFrame.addView(detail_id_ico);
        // Icon frame, divider and text block sit left to right in the horizontal base_info.
        base_info.addView(detail_icoFrame);
        base_info.addView(view);
        base_info.addView(base_linearLayout);
        desc_LinearLayout.addView(detail_tv_desc);
        desc_LinearLayout.addView(detail_text_arrow);
        // Order inside the description column: text, arrow, thumbnail gallery, hidden row, then
        // the download button at the bottom.
        desc_LinearLayout.addView(detail_gallery);
        // The button is placed in its centring wrapper before that wrapper is added below
        // viewGroup.
        detail_download_parent.addView(detail_download);
        desc_LinearLayout.addView(viewGroup);
        desc_LinearLayout.addView(detail_download_parent);
        detail_desc_info.addView(desc_TextView);
        detail_desc_info.addView(desc_LinearLayout);
        scrollView_Layout.addView(base_info);
        scrollView_Layout.addView(detail_desc_info);
        // A ScrollView takes a single child, so all scrolling content is gathered in
        // scrollView_Layout first.
        scrollView.addView(scrollView_Layout);

        detail_title.addView(detail_back);
        detail_title.addView(detail_title_name);
        main_logo.addView(logo);
        main_logo.addView(logo_right);
        // Top to bottom the root column holds the logo bar, then the title bar, then the scroll
        // area.
        main_msg.addView(main_logo);
        main_msg.addView(detail_title);
        main_msg.addView(scrollView);

        // Children added later draw on top of earlier ones: content first, then the spinner, then
        // the full-screen gallery above both.
        addView(main_msg);// 所有内容的layout
        addView(detail_progress);// 进度条
        addView(detail_big_gallery);// 大图模式
    }

    /**
     * Builds the download button's state-dependent background. StateListDrawable picks the first
     * added entry whose state set matches the view. An enabled pressed button gets the pressed
     * image. An enabled focused one gets the selected image, and any other enabled button gets the
     * normal image. A disabled focused one falls to FOCUSED_STATE_SET and gets the selected image,
     * while a disabled unfocused one reaches EMPTY_STATE_SET and gets the normal image.
     */
    private StateListDrawable setbg() {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = ImageLoader.Scale("btn_bg_normal.png");
        Drawable selected = ImageLoader.Scale("btn_bg_select.png");
        // Loads the same file as the selected image, but through a separate call.
        Drawable pressed = ImageLoader.Scale("btn_bg_select.png");
        bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
        bg.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
        bg.addState(View.ENABLED_STATE_SET, normal);
        bg.addState(View.FOCUSED_STATE_SET, selected);
        // An empty state set matches every state, so it must stay last or it would hide the
        // entries after it.
        bg.addState(View.EMPTY_STATE_SET, normal);
        return bg;
    }

}
