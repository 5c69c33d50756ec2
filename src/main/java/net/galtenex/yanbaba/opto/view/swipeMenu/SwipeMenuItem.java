/*
 * Plain holder for one menu button: background, pixel width and icon resource id, all read when a
 * row's menu is built.
 */
package net.galtenex.yanbaba.opto.view.swipeMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：背景、宽度（像素）和图标
 */
public class SwipeMenuItem {

	private Drawable background;
	/**
	 * Used directly as the button's layout width and summed into the row's menu width; if every
	 * item is 0 the row cannot be swiped.
	 */
	private int width;
	/**
	 * 0 means no icon, so the button shows only its background.
	 */
	private int icon;

	public SwipeMenuItem(Context context) {
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * @param icon 图标的资源 id
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}
}
