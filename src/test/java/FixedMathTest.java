/*
 * Checks FixedMath's static conversion, multiply, divide and rounding methods against hand-worked
 * products and quotients; the tests share no state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * FixedMath on the worked values of its comments; 1.0 is 4096.
 */
public class FixedMathTest
{
	@Test
	public void makeFixedReadsDecimalsAsFraction()
	{
		// The 25 becomes a quarter, 0.25 times 4096.
		assertEquals(1024, FixedMath.makeFixed(0, 25));
		// 3.25 times 4096 gives 13312.
		assertEquals(13312, FixedMath.makeFixed(3, 25));
		assertEquals(12288, FixedMath.toFixed(3));
	}

	@Test
	public void multiplyKeepsScaleForWholeAndFractionalOperands()
	{
		// 6144 is 1.5, and 1.5 times 1.5 is 2.25, or 9216, so the product is rescaled once.
		assertEquals(9216, FixedMath.multiply(6144, 6144));
		assertEquals(-9216, FixedMath.multiply(-6144, 6144));
		assertEquals(18432, FixedMath.multiply(FixedMath.toFixed(3), 6144));
	}

	@Test
	public void divideKeepsScaleAndThrowsOnZero()
	{
		// 1.5 over 2 is 0.75, or 3072.
		assertEquals(3072, FixedMath.divide(6144, FixedMath.toFixed(2)));
		assertEquals(8192, FixedMath.divide(FixedMath.toFixed(3), 6144));
		assertEquals(6144, FixedMath.divide(6144, FixedMath.toFixed(1)));
		// A zero divisor throws rather than returning a value.
		assertThrows(ArithmeticException.class, () -> FixedMath.divide(6144, 0));
	}

	@Test
	public void roundToIntRoundsHalvesAwayFromZero()
	{
		// 1.5 rounds up to 2, and 1.25 rounds down to 1.
		assertEquals(2, FixedMath.roundToInt(6144));
		assertEquals(1, FixedMath.roundToInt(5120));
		// -1.5 gives -2, so halves round symmetrically about zero, not toward positive infinity.
		assertEquals(-2, FixedMath.roundToInt(-6144));
		assertEquals(-1, FixedMath.roundToInt(-4096));
		assertEquals(-1, FixedMath.roundToInt(-5120));
	}
}
