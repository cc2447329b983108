/*
 * Checks the string and number distances against hand-computed values, and the alignments printed
 * to System.out.
 */
package util.distances;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StringDistanceTest {

	@Test
	void levenshteinCostsEachEditOverBothLengths() {
		LevenshteinDistance d = new LevenshteinDistance();
		// Each value is the edit count over the summed lengths. One substitution over 3 + 3
		// characters gives 1/6, and the three edits from kitten to sitting over 6 + 7 give 3/13.
		assertEquals(1.0 / 6, d.apply("abc", "abd"), 1e-9);
		assertEquals(3.0 / 13, d.apply("kitten", "sitting"), 1e-9);
		assertEquals(0.0, d.apply(null, null));
		assertEquals(1.0, d.apply("abc", null));
	}

	@Test
	void affineGapChargesOneGapAsOneBlock() {
		AffineGapDistance d = new AffineGapDistance(x -> 1.5 + 0.4 * x, 2, 1);
		// "bc" is one gap of length 2: 1.5 + 0.8 over 6 characters
		assertEquals(2.3 / 6, d.apply("abcd", "ad"), 1e-9);
		assertEquals(1 - 2.3 / 6, d.getSimilarity("abcd", "ad"), 1e-9);
	}

	@Test
	void alignmentsPrintGapsAsDashes() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so a failing call never
		// leaves later tests printing into the buffer.
		System.setOut(new PrintStream(buf));
		try {
			new LevenshteinDistance().allign("abc", "ac");
			new AffineGapDistance(x -> 1.5 + 0.4 * x, 2, 1).align("abcd", "ad");
		} finally {
			System.setOut(out);
		}
		// Each alignment prints two lines, with a dash for each gap position. Carriage returns are
		// dropped so the check holds under any platform line separator.
		assertEquals("abc\na-c\nabcd\na--d\n", buf.toString().replace("\r", ""));
	}

	@Test
	void tokenSubstringAndNumericDistances() {
		// "a b" and "a c" share one of two tokens each: 1 / (√2 · √2) = 0.5, so both the distance
		// and the similarity are 0.5.
		assertEquals(0.5, new CosineDistance().apply("a b", "a c"), 1e-9);
		assertEquals(0.5, new CosineDistance().getSimilarity("a b", "a c"), 1e-9);
		SubstringDistance s = new SubstringDistance();
		assertEquals(0.0, s.apply("abc", "b"));
		assertEquals(1.0, s.apply("abc", "d"));
		assertEquals(1.0, s.apply(null, "d"));
		assertEquals(3.5, new AbsoluteValueDistance().apply(2.0, 5.5));
	}

	@Test
	void ensembleIsTheWeightedMean() {
		EnsembleDistance<String> e = new EnsembleDistance<>();
		e.addDistance(new LevenshteinDistance(), 1);
		e.addDistance(new SubstringDistance(), 3);
		// Weights 1 and 3 give (1 · 1/6 + 3 · 1) / 4. abc and abd differ by one edit over six
		// characters, and neither contains the other.
		assertEquals((1.0 / 6 + 3) / 4, e.apply("abc", "abd"), 1e-9);
	}
}
