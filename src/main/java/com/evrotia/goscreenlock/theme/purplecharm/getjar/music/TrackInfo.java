/*
 * Mutable holder for a track's artist and title, filled through its setters; album has no setter.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.music;

public final class TrackInfo {
	private String artist = null;
	private String album = null;
	private String title = null;

	public final void setArtist(String artist) {
		this.artist = artist;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

}
