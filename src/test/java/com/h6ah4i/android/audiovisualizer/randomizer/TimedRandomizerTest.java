/*
 * Tests a randomizer built over three enabled renderer names. Randomized mode offers a new enabled
 * name each time its interval passes, a forced choice stops the rotation, and a long interval
 * keeps the current name. Each test calls setMode, then commit, then a first update that starts
 * the timer; each later tick checks isChanged and getCurrent before it commits.
 */
package com.h6ah4i.android.audiovisualizer.randomizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimedRandomizerTest {
	private static final List<String> ENABLED = Arrays.asList("WaveForm", "SimpleBars", "Laser");

	/**
	 * Builds a randomizer over the three ENABLED names; an interval of 0 makes every later tick
	 * due for a change, while 60000 makes none due within a test.
	 */
	private static TimedRandomizer randomizer(int intervalMs) {
		RandomizerConfig config = new RandomizerConfig();
		config.values = ENABLED.toArray(new String[0]);
		config.interval = intervalMs;
		return new TimedRandomizer(config);
	}

	private static void tick(TimedRandomizer r) throws InterruptedException {
		// The 3 ms pause moves the clock past a 0 ms interval before update runs, so the tick
		// lands after the interval has passed.
		Thread.sleep(3);
		r.update();
	}

	@Test
	public void randomizedModeRotatesAmongTheEnabledRenderers() throws InterruptedException {
		TimedRandomizer r = randomizer(0);
		r.setMode("Randomized", false);
		assertTrue(r.isChanged());
		assertTrue(ENABLED.contains(r.getCurrent()));
		r.commit();
		r.update(); // starts the timer

		Set<String> seen = new HashSet<>();
		String last = r.getApplied();
		for (int i = 0; i < 12; i++) {
			tick(r);
			assertTrue(r.isChanged());
			String next = r.getCurrent();
			assertTrue(ENABLED.contains(next));
			// Each pick must differ from the one applied before it, so with three names twelve
			// ticks are expected to reach all of them, which the set check after the loop asserts.
			assertNotEquals(last, next);
			r.commit();
			seen.add(next);
			last = next;
		}
		assertEquals(new HashSet<>(ENABLED), seen);
	}

	@Test
	public void manualChoiceStopsRotation() throws InterruptedException {
		TimedRandomizer r = randomizer(0);
		r.setMode("Randomized", false);
		r.commit();
		r.update();

		// Passing true forces the choice, so later ticks must report no change while the applied
		// name stays Laser.
		r.setMode("Laser", true);
		assertTrue(r.isForced());
		assertEquals("Laser", r.getCurrent());
		r.commit();
		for (int i = 0; i < 3; i++) {
			tick(r);
			assertFalse(r.isChanged());
		}
		assertEquals("Laser", r.getApplied());
	}

	@Test
	public void intervalHoldsTheCurrentRenderer() throws InterruptedException {
		TimedRandomizer r = randomizer(60000);
		r.setMode("Randomized", false);
		r.commit();
		r.update();
		tick(r);
		assertFalse(r.isChanged());
	}
}
