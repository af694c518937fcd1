/*
 * Abstract set of action bar operations that ActionBarHelper delegates to. One subclass forwards
 * them to the platform ActionBar and another ignores them, so callers never branch on API level.
 */
package com.h6ah4i.android.compat;

public abstract class ActionBarImpl {
	abstract public void addVisibilityListener(MenuVisibilityListener listener);

	abstract public void removeVisibilityListener(MenuVisibilityListener listener);

	abstract public void show();

	abstract public void hide();

	abstract public int getHeight();

	abstract public boolean isShowing();

	abstract public void setDisplayHomeAsUpEnabled(boolean enabled);

	abstract public  void setDisplayShowTitleEnabled(boolean enabled);

	abstract public void setDisplayShowHomeEnabled(boolean enabled);

	public abstract void setDisplayShowCustomEnabled(boolean enabled);

	public abstract void hideLogo();
}
