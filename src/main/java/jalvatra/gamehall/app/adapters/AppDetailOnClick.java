/*
 * Click listener that opens AppDetailActivity from the context given at construction, passing the
 * captured list position as the "itemIndex" extra.
 */
package jalvatra.gamehall.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jalvatra.gamehall.sdk.AppDetailActivity;

public class AppDetailOnClick implements View.OnClickListener{
	private Context context;
	private int index;
	@Override
	
	public void onClick(View v) {
		Intent intent = new Intent(context, AppDetailActivity.class);
		intent.putExtra("itemIndex", index);
		context.startActivity(intent);
		
	}
	public AppDetailOnClick(Context context, int index)
	{
		this.context = context;
		this.index = index;
		
	}

}
