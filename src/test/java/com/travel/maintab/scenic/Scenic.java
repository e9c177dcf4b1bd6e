package com.travel.maintab.scenic;

import com.travel.maintab.TestApp;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** Helpers of the scenic tests: server URLs, decodable audio, a screen's private parts. */
class Scenic {
	static String url(String file) {
		return TestApp.server.base() + "/files/" + file;
	}

	/** Lets the MediaPlayer shadow decode the served audio files. */
	static void audio() {
		for (String file : new String[] {"scenic_music.wav", "scenic_story.wav"}) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(file)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object target, String name) throws Exception {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
