package engine.transform;

import java.util.Random;

/**
 * Two-dimensional gradient (Perlin) noise: smooth values in about -1..1 that change gradually
 * between nearby inputs and repeat every 256 units.
 */
public class PerlinNoiseGenerator
{
	private final int[] permutation = new int[512];

	public PerlinNoiseGenerator()
	{
		Random random = new Random();
		for (int i = 0; i < 256; i++)
			permutation[i] = i;
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int swap = permutation[i];
			permutation[i] = permutation[j];
			permutation[j] = swap;
		}
		System.arraycopy(permutation, 0, permutation, 256, 256);
	}

	public float noise2(float x, float y)
	{
		int xi = (int)Math.floor(x) & 255;
		int yi = (int)Math.floor(y) & 255;
		float xf = x - (float)Math.floor(x);
		float yf = y - (float)Math.floor(y);
		float u = fade(xf);
		float v = fade(yf);
		int aa = permutation[permutation[xi] + yi];
		int ab = permutation[permutation[xi] + yi + 1];
		int ba = permutation[permutation[xi + 1] + yi];
		int bb = permutation[permutation[xi + 1] + yi + 1];
		float bottom = lerp(u, grad(aa, xf, yf), grad(ba, xf - 1, yf));
		float top = lerp(u, grad(ab, xf, yf - 1), grad(bb, xf - 1, yf - 1));
		return lerp(v, bottom, top);
	}

	private static float fade(float t)
	{
		return t * t * t * (t * (t * 6 - 15) + 10);
	}

	private static float lerp(float t, float a, float b)
	{
		return a + t * (b - a);
	}

	/**
	 * Dot product of the offset with one of eight gradient directions picked by the hash.
	 */
	private static float grad(int hash, float x, float y)
	{
		switch (hash & 7) {
			case 0: return x + y;
			case 1: return -x + y;
			case 2: return x - y;
			case 3: return -x - y;
			case 4: return x;
			case 5: return -x;
			case 6: return y;
			default: return -y;
		}
	}
}
