/*
 * Holds the widgets of one recommended-game row so a recycled row can be rebound without looking
 * them up again. reset restores the default icon, blanks the texts and makes the indicator visible
 * again.
 */
package jalvatra.gamehall.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jalvatra.gamehall.sdk.ui.ImageLoader;

public final class RecommendGameViewHolder
{
	public ImageView icon;
	public TextView name;
	public TextView info;
	public TextView indicateTv;
	public Button downloadBtn;
	public LinearLayout listLayout;
	
	public TextView tvBtn;
	
	public void reset()
	{
		// Each field is checked because a holder may leave some widgets unset.
		if (icon != null)
			icon.setImageDrawable(ImageLoader.fetchDrawable("icon_default.png"));
		if (name != null)
			name.setText("");
		if (info != null)
			info.setText("");
		if (indicateTv != null)
		{
			indicateTv.setText("");
			indicateTv.setVisibility(View.VISIBLE);
		}
		if (tvBtn != null)
			tvBtn.setText("");
		
	}
		
}
