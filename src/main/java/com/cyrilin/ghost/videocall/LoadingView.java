/*
 * An ImageView that cycles through frame resource ids every 200 ms. startAnim blocks its calling
 * thread and posts each frame change to the view's thread. Detaching the view sets a volatile flag
 * that ends the loop. setImageIds must be called before startAnim.
 */
package com.cyrilin.ghost.videocall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {

	private int[] imageIds;

	/**
	 * This is read and advanced only inside the posted runnables.
	 */
	private int index = 0;

	//离开窗口后停止动画
	private volatile boolean isStop = false;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * 在自己的线程中调用, 轮流显示各帧直到离开窗口
	 */
	public void startAnim() {
		while (!isStop) {
			post(new Runnable() {
				@Override
				public void run() {
					setImageResource(imageIds[index]);
					// The index wraps around; with three frames it goes 0, 1, 2, 0.
					index = (index + 1) % imageIds.length;
				}
			});
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				// An interrupt also ends the animation.
				return;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isStop = true;
		super.onDetachedFromWindow();
	}
}
