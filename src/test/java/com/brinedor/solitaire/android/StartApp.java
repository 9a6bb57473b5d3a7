package com.brinedor.solitaire.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.SolitaireGame;

/**
 * The start command (README, "Start"): starts the game server stand-in, builds AndroidLauncher
 * through Robolectric (GameApplication from the manifest), runs the main looper until the game is
 * dealt, prints the visible HUD texts and saves a screenshot of the window to
 * target/start-screen.png. Its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class StartApp {

	private static GameServer server;

	/** Before the application is created, so its ad-config request reaches the stand-in too. */
	@BeforeClass
	public static void startServer() throws Exception {
		// The server must be up before AndroidLauncher is built, because the application reads
		// solitaire.server when it is created.
		server = GameServer.start(0);
		System.setProperty("solitaire.server", server.url());
	}

	@Test
	public void start() throws Exception {
		try {
			ActivityController<AndroidLauncher> controller = launch();
			AndroidLauncher launcher = controller.get();
			awaitDealt(launcher);
			System.out.println("Game server stand-in: " + server.url());
			// Only the visible fields are printed, since some of these texts can be hidden for the
			// current mode.
			for (int id : new int[] { R.id.main_text_current_mode, R.id.main_text_score, R.id.main_text_time,
					R.id.main_text_moves }) {
				TextView text = (TextView) launcher.findViewById(id);
				if (text.getVisibility() == View.VISIBLE) {
					System.out.println("HUD: " + text.getText());
				}
			}
			File png = new File(buildDir(), "start-screen.png");
			saveScreenshot(launcher.getWindow().getDecorView(), png);
			System.out.println("Screenshot: " + png.getAbsolutePath());
			// Reached only on success; the activity goes through the remaining lifecycle steps
			// before the server stops.
			controller.pause().stop().destroy();
		} finally {
			// Cleared even when the test fails, so a later test class in the same JVM does not
			// reach a server that has already stopped.
			System.clearProperty("solitaire.server");
			server.stop();
		}
	}

	/**
	 * Builds the launcher, created, started, resumed and shown. As a device's host would, it first
	 * gives Robolectric's media player the app's two music resources, which it plays only then.
	 */
	static ActivityController<AndroidLauncher> launch() {
		for (int music : new int[] { R.raw.bg_music, R.raw.christmas }) {
			// The URI has the app's own android.resource form, so the player's lookup finds it;
			// each track is registered as 60000 ms long with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ RuntimeEnvironment.getApplication().getPackageName() + "/" + music),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// setup() creates, starts, resumes and shows the activity in one call.
		return Robolectric.buildActivity(AndroidLauncher.class).setup();
	}

	/** Runs the main looper until the game is ready and its deal has been animated; returns the game. */
	static SolitaireGame awaitDealt(AndroidLauncher launcher) {
		final AtomicReference<SolitaireGame> game = new AtomicReference<SolitaireGame>();
		// The callback runs on the main looper, so game is set only while the loop below idles it.
		launcher.postTask(new AndroidLauncher.PostTask() {
			@Override
			public void doPostTask(SolitaireGame solitaireGame) {
				game.set(solitaireGame);
			}
		});
		// At most 600 × 50 ms, that is 30 s of looper time, before giving up.
		for (int i = 0; i < 600 && game.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		if (game.get() == null) {
			throw new IllegalStateException("the game did not get ready");
		}
		// 3000 ms in 20 ms steps is 150 frames for the deal animation.
		run(3000);
		return game.get();
	}

	/** Lets the main looper's clock run for that many milliseconds, frame by frame. */
	static void run(int millis) {
		// A value that is not a multiple of 20 rounds up, so run(30) advances 40 ms.
		for (int t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** AppSettings.isRepeatedClick drops clicks less than 500 ms (wall clock) apart, across tests too. */
	static void pastRepeatedClick() {
		try {
			// This is a real sleep because the check uses wall time, which idling the looper does
			// not advance; 510 ms leaves 10 ms of margin.
			Thread.sleep(510);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The build directory the test classes were compiled to (target/ unless -Dbuild.dir says). */
	private static File buildDir() throws Exception {
		String self = StartApp.class.getName().replace('.', '/') + ".class";
		// Converting through a URI decodes escapes such as %20, so a path with spaces still
		// resolves.
		File file = new File(ClassLoader.getSystemClassLoader().getResource(self).toURI());
		// This climbs one level per name segment plus one. For
		// com/brinedor/solitaire/android/StartApp.class that is 6 steps: four package folders,
		// then the classes root, then its parent, such as target.
		for (int i = self.split("/").length; i >= 0; i--) {
			file = file.getParentFile();
		}
		return file;
	}

	private static void saveScreenshot(View view, File file) throws Exception {
		// The view must already be laid out, because createBitmap rejects a width or height of
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// FileOutputStream fails if the directory is missing, so the directory is created first.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
