package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

/** Lifecycle calls that ThemePreviewLayout passes to every descendant. */
public interface ThemeComponent {
	void initViews();
	void startLoading();
	void resetState();
	void dispatchDetach();
}
