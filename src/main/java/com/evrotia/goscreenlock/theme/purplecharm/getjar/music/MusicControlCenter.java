/*
 * Turns media broadcasts into a TrackInfo with a title and artist. onReceive passes the intent to
 * extractTrack, which picks the extras layout from the first known package name found in the
 * intent action. The result replaces currentTrack, even when it is null. If no title can be read,
 * no track is built.
 */
package com.evrotia.goscreenlock.theme.purplecharm.getjar.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class MusicControlCenter extends BroadcastReceiver {
	/**
	 * Holds the result of the last broadcast that had an action, so it can be null after a miss.
	 */
	private TrackInfo currentTrack = null;
	private ArrayList listeners = null;

	public MusicControlCenter() {
		listeners = new ArrayList();
		currentTrack = new TrackInfo();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction() != null) {
			currentTrack = extractTrack(intent);
			if (currentTrack != null) {
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i);
				}
			}
		}
	}

	/**
	 * Returns null when the action matches no branch or no title was found; branches are tried in
	 * order and the first match wins.
	 */
	private static TrackInfo extractTrack(Intent intent) {
		String artist = null;
		String title = null;
		String action = intent.getAction();
		try {
			if (action.contains("com.android.music")) {
				title = intent.getStringExtra("track");
				artist = intent.getStringExtra("artist");

			} else if (action.contains("com.skysoft.kkbox.android")) {
				title = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_SONG_NAME");
				artist = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_ARTIST_NAME");
				
			} else if (action.contains("com.kugou.android.music")) {
				title = intent.getStringExtra("track");
				artist = intent.getStringExtra("artist");
				
			} else if (action.contains("com.maxmpz.audioplayer")) {
				// This layout nests title and artist in a Bundle extra; if that extra is absent,
				// getString throws and the catch below returns null because title is still unset.
				Bundle extras = intent.getParcelableExtra("track");
				title = extras.getString("title");
				artist = extras.getString("artist");
				
			} else if (action.contains("com.sds.android.ttpod")) {
				Bundle extras = intent
						.getParcelableExtra("com.sds.android.ttpod.bundle.mediaitem");
				if (extras != null) {
					title = extras.getString("title");
					artist = extras.getString("artist");
				}
			}
		} catch (Exception ex) {
			// A failure after the title was read keeps the title but drops the artist.
			if (title == null) {
				return null;
			}
			artist = null;
		}
		
        if (title != null) {
        	TrackInfo track = new TrackInfo();
        	track.setTitle(title);
            track.setArtist(artist);
            return track;
        }
		return null;
	}

}
