/*
 * Holds one gallery banner: an image name and a target URL read from JSON, plus the image drawable
 * once a caller sets it.
 */
package jalvatra.gamehall.beans;

import android.graphics.drawable.BitmapDrawable;

import org.json.JSONObject;

/**
 * 推荐游戏Gallery控件
 */
public class RecommendGalleryInfo {

	String imgHref;
	/**
	 * Null until setImg is called.
	 */
	BitmapDrawable img;
	String toURL;

	public String getImgHref() {
		return imgHref;
	}

	public void setImgHref(String imgurl) {
		this.imgHref = imgurl;
	}

	/**
	 * imgHref comes from "imgname" and toURL from "imgurl"; missing keys become "".
	 */
	public RecommendGalleryInfo(JSONObject jo) {

		imgHref = jo.optString("imgname");
		toURL = jo.optString("imgurl");

	}

	public void setImg(BitmapDrawable img) {
		this.img = img;
	}

	public BitmapDrawable getImg() {
		return img;
	}

	public String getToURL() {
		return toURL;
	}

}
