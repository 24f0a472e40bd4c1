/*
 * Converts a 16-point compass name to degrees, with S at 0 and each step adding 22.5, so the
 * values run clockwise: W is 90, N is 180 and E is 270.
 */
package com.priratra.hurleysurf.utils;

public class WeatherUtils {

	public static float getAngle(String cardinalDirection) {

		// NaN is returned for null or any string not matched exactly, such as lower-case "s";
		// callers must test with Float.isNaN, since NaN never equals itself.
		float degrees = Float.NaN;
		if (cardinalDirection != null) {
			if (cardinalDirection.equals("S"))
				degrees = 0;
			else if (cardinalDirection.equals("SSW"))
				degrees = 22.5f;
			else if (cardinalDirection.equals("SW"))
				degrees = 45;
			else if (cardinalDirection.equals("WSW"))
				degrees = 67.5f;
			else if (cardinalDirection.equals("W"))
				degrees = 90;
			else if (cardinalDirection.equals("WNW"))
				degrees = 112.5f;
			else if (cardinalDirection.equals("NW"))
				degrees = 135;
			else if (cardinalDirection.equals("NNW"))
				degrees = 157.5f;
			else if (cardinalDirection.equals("N"))
				degrees = 180;
			else if (cardinalDirection.equals("NNE"))
				degrees = 202.5f;
			else if (cardinalDirection.equals("NE"))
				degrees = 225;
			else if (cardinalDirection.equals("ENE"))
				degrees = 247.5f;
			else if (cardinalDirection.equals("E"))
				degrees = 270;
			else if (cardinalDirection.equals("ESE"))
				degrees = 292.5f;
			else if (cardinalDirection.equals("SE"))
				degrees = 315;
			else if (cardinalDirection.equals("SSE"))
				degrees = 337.5f;
		}
		return degrees;
	}

}
