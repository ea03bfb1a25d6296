package de.belladex.hasi;

public class FPSLimiter {

	public FPSLimiter(int desiredFPS) {
		// For example, 60 FPS gives 16,666,666 ns per frame; a value of 0 throws
		// ArithmeticException.
		long sleepTime = 1000000000L / desiredFPS; // frame time in nanoseconds
	}
}
