package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

/** Marker for a view that keeps its state when the lock screen resets. */
public interface PassiveView {
}
