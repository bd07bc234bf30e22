/*
 * Stand-in for the ad network wrapper: ad services are not rebuilt here, so it shows no ads and
 * holds only the members Math_Main calls.
 */
package com.zalvazo.edu.math.college.kor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdViewUtil {

	public AdViewUtil(Context context) {
	}

	/** Would fill the banner container; it stays empty. */
	public void initAdView(View banner, Context context, Activity activity) {
	}

	/** Would load the medium ad of the exit dialog. */
	public void initMediumView(Activity activity) {
	}

	/** No medium ad is ever available, so the exit dialog shows its message alone. */
	public View GetMediumView(Activity activity) {
		return null;
	}

	public void DestroyAdView() {
	}
}
