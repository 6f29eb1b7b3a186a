package com.evrotia.goscreenlock.theme.purplecharm.getjar.view;

/** Marker for a view that needs no initialisation. */
public interface StaticView {
}
