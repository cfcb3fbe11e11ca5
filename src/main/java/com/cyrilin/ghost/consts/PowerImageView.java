/*
 * A plain ImageView subclass that adds no behaviour; its constructor only forwards the
 * layout-inflation arguments.
 */
package com.cyrilin.ghost.consts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PowerImageView extends ImageView {

	public PowerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
