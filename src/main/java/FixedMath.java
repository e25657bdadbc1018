// FixedMath 
public final class FixedMath
{	

	
	private static int MAX_INT = 2147483647;
	private static int MIN_INT = -2147483647;
	private static int E = 11134; //2.71828f * 4096; // e number
	private static int PI = 12868; //3.14159f * 4096; // PI number
	
	private FixedMath() {}
	
	
	/**
	 * Moves an integer into the 20.12 format used throughout, where 4096 is 1.0, so 3 becomes
	 * 12288; values of 524288 or more do not fit.
	 */
	public static int toFixed(int value)
	{
		return (value << 12); 
	}
	
	/**
	 * The decimals are read as the digits after the point, not as a count of parts: 0 and 5 give
	 * 0.5 (2048), and 0.05 cannot be asked for, since 5 and 05 are the same int.
	 */
	public static int makeFixed(int value, int decimals)
	{
		// Builds "<value>.<decimals>" and parses it, so 0 and 25 give 0.25, returned as 1024.
		StringBuffer buffer = new StringBuffer();
		buffer.append(value);
		buffer.append('.');
		buffer.append(decimals);
	
		return parseFixed(buffer.toString(),10);
	}
	
	/**
	 * Reads an optional minus sign, the whole digits and at most four decimal digits in base 10,
	 * builds the magnitude in 20.12 form and negates it last.
	 */
	private static int parseFixed(String value, int radix) 
	{
		// Extract the sign *in a new memory space*
	        int sign = 0;
	        int offset = 0;
	        char firstChar = value.charAt(0);
	        if (firstChar == '-') {
	            sign = 1;
	            offset = 1;
	        }

	        // Separate the integer and decimal parts and reset the value variable
	        // and point at clean digits
	        int dotpos = -1;
	        // With no dot this stays "-1", and parsing it and adding 1 gives 0, so no fraction is
	        // added.
	        String sdecimalpart = "-1";
	        if ((dotpos = value.indexOf('.')) >= 0) {
	            sdecimalpart = value.substring(dotpos + 1, value.length());
	            // Padding to four digits makes the decimal part count ten-thousandths: "25"
	            // becomes "2500".
	            while (sdecimalpart.length() < 4) {
	                // Make sure it's 4 decimal digits
	                sdecimalpart = sdecimalpart + '0';
	            }
	            if(sdecimalpart.length()>4)
	            {
	            	// Digits past the fourth are dropped, not rounded: "0.123456" keeps "1234".
	            	sdecimalpart = sdecimalpart.substring(0,4);
	            }
	        } else {
	            dotpos = value.length();
	        }
	        //converting integer part
	        int v = Integer.parseInt(value.substring(offset, dotpos), 10);
	        int multp = 1 << 12;
	        // The fraction becomes 4096 * (digits + 1) / 10000, truncated; the +1 lifts results
	        // lying just under a tick, so "0.1" gives 410 rather than 409, while "0.25" still
	        // gives 1024.
	        v = (v << 12) + (((multp * (Integer.parseInt(sdecimalpart, 10) + 1))) / 10000);
	        if (sign == 1) {
	            return -v;
	        } else {
	            return v;
	        }
	}
	
	/**
	 * Turns a 20.12 value into sign, whole part and four decimals, so -6144 prints "-1.5000".
	 */
	private static String formatFixed(int value) {
	        int integerpart=0;
	        int sign = 0;
	        if (value < 0) {
	            sign = 1;
	            value *= -1;
	        }
	        integerpart = value >> 12;
	        // The low 12 bits are scaled to ten-thousandths and truncated: 2048 gives 5000, and
	        // one tick gives 2, padded below to "0002".
	        value = (((value & 4095) * 10000) >> 12);
	        String sdecimalpart = Integer.toString(value);

	        while (sdecimalpart.length() < 4) {
	            sdecimalpart = "0" + sdecimalpart;
	        }

	        return ((sign != 0) ? "-" : "") + Integer.toString(integerpart) + "." + sdecimalpart;
	}
	
	public static int roundToInt(int value)
	{
		if(value>=0)
		{
			// Adds half of 1.0 (a negative value subtracts it) before a division that cuts toward
			// zero. 1.5 (6144) becomes 8192 and returns 2, 1.25 (5120) returns 1, -1.25 returns -1.
			value+=( 1<<12 )>>1;
		}
		else
		{
			value-=( 1<<12 )>>1;
		}
		
		// Division truncates toward zero, which the signed offset relies on: after the offset
		// -1.25 is -7168, and / 4096 gives -1 where >> 12 would give -2.
		return value/(1<<12);
	}
	
	/**
	 * Returns value / value2 in 20.12 form, in effect (value << 12) / value2, after trying two
	 * shortcuts.
	 */
	public static int divide(int value, int value2)
	{
		if (value2 == 4096)
		{
			//dividing by one
			return(value);
		}
		if((value2&4095)==0)//if no decimal part
		{	
			// A whole divisor needs no rescaling: 1.5 / 2.0 is 6144 / 2 = 3072 (0.75). A zero
			// divisor also lands here, and the integer division throws ArithmeticException.
			return (value/(value2>>12));
		}		
		//from here on, decimals prevail :)
		
		int sign = 0;
        	int result;
        	//applying absolute values
        	if(value<0)
        	{
        		// Signs are stripped and their product kept in sign, so the shifts below see
        		// non-negative numbers.
        		value*=-1;
        		sign = 1;
        	}
        	else
        	{
        		sign = 0;
        	}
        	if(value2<0)
        	{
        		value2*=-1;
        		if(sign==0)
        		{
        			sign = 1;
        		}
        		else
        		{
        			sign = 0;
        		}
        	}
        	// the larger the numerator, the more precision is shifted out
        	int shift = 0;
        	// Each threshold keeps value << (12 - shift) below 2^31 for the band it opens; for
        	// example 4100095 << 9 is about 2.099e9.
        	if (value > 413695) {
        		shift += 3;
        	}
        	if (value > 4100095) {
        		shift += 1;
        	}
        	if (value > 8257535) {
        		shift += 2;
        	}
        	if (value > 32833535) {
        		shift += 2;
        	}
        	if (value > 132120575) {
        		shift += 2;
        	}

        	if (shift > 0) {
        		// rounding offset
        		int offset = 2 << (shift - 1);
        		value += offset;
        		value2 += offset;	        	
        	}
    		//result = numerator << precision / denominator >> shift
        	result = ((value << (12 - shift)) / (value2 >> shift));
        	return (sign != 0) ? -result : result;    		        	
	}
	
	/**
	 * Returns value * value2 in 20.12 form; when either factor has no fraction, its whole part
	 * multiplies the other directly, so 2.0 * 1.5 is 2 * 6144 = 12288.
	 */
	public static int multiply(int value, int value2)
	{
		// no fractional part: plain integer multiply
		if((value&4095)==0)
		{
			return (value>>12)*value2;
		}
		// no fractional part: plain integer multiply
		if((value2&4095)==0)
		{
			return (value*(value2>>12));
		}
		//absolute values stuff
		int sign = 0;
		int result;
        // Both factors are non-zero here, since zero has no fraction and takes a shortcut above.
        if (value < 0 && value2 > 0 || value > 0 && value2 < 0) 
        {
            sign = 1;
        }

        if (value < 0) {
            value *= -1;
        }
        if (value2 < 0) {
            value2 *= -1;
        }
        
        int shift = 0;
        // Larger operands get a larger shift, applied inside the cross terms below so their
        // partial products stay within int.
        if (value > 413695 || value2 > 413695) {
            shift += 2;
        }        
        if (value > 4100095 || value2 > 4100095) {
            shift += 2;
        }       
        if (value > 41025535 || value2 > 41025535) {
            shift += 2;
        }
        // rounding offset
        if (shift > 0) {
            int offset = 2 << (shift - 1);
            value += offset;
            value2 += offset;
           
        }
        // The product is rebuilt from whole parts a and fractions b as a1*a2 + b1*b2 + a1*b2 +
        // b1*a2, each rescaled to 20.12; with shift 0, 1.5 * 1.5 gives 4096 + 1024 + 2048 + 2048 =
        // 9216 (2.25).
        int a1 = value & ~4095;
        int b1 = value & 4095;
        int a2 = value2 & ~4095;
        int b2 = value2 & 4095;
        // In each cross term both factors lose shift bits, and shifting by 12 - 2*shift instead of
        // 12 makes up for them.
        result = (((a1 >> 12) * (a2 >> 12)) << 12) 
    			+ ((b1 * b2) >> 12) 
			+ ((((a1 >> shift) * (b2 >> shift))>>(12-(shift<<1))) )
			+ ((((b1 >> shift) * (a2 >> shift)) >> (12-(shift<<1))));

        if(result<0)
        	return(0);
        
        return (sign != 0) ? -result : result;		
	}
	
	private static int abs(int value)
	{	
		if(value<0)
		{
			return(-value);
		}
		else
		{
			return(value);
		}
	}
	
	/**
	 * Newton iteration x = (x + value / x) / 2, run a fixed number of times from (value + 1.0) /
	 * 2; negative input and zero return 0. For 4.0 (16384) the start is 10240 and one step gives
	 * 8396 (about 2.05).
	 */
	private static int sqrt(int value, int iterations)
	{
		//Newton Method	
		
		//Special cases
		if(value<0)
		{
			return 0;
		}
		
		if(value==0)
		{
			return 0;
		}
		//take its average
		int result = (value + (1<<12))>>1;//avoiding divisions (uneccesary method call)
		//iterates cycles and provides a new result
		for(int counter=0;counter<iterations;counter++)
		{
			result = (result + divide(value,result))>>1;
		}
		if(result<0)
		{
			return 0;
		}
		return result;		
	}
	
	/**
	 * Same iteration as sqrt with the step count chosen from the input: 8 up to 100.0, 12 above
	 * that, 16 above 1000.0, since the start point lies further from the root as the input grows.
	 */
	private static int sqrtAdaptive(int value)
	{
		//Newton Method	
		int iterations=8;

		//Sets the number of iterations based on the value size
		if(value>(100<<12))
		{
			iterations=12;
		}
		if(value>(1000<<12))
		{
			iterations=16;
		}
		
		//Special cases
		if(value<0)
		{
			return 0;
		}
		
		if(value==0)
		{
			return 0;
		}
		//take its average
		int result = (value + (1<<12))>>1;//avoiding divisions (uneccesary method call)
		//iterates cycles and provides a new result
		for(int counter=0;counter<iterations;counter++)
		{
			result = (result + divide(value,result))>>1;
		}
		
		if(result<0)
		{
			return 0;
		}
		return result;		
	}
	
	
	/**
	 * Sine of each whole degree from 0 to 90 in 20.12 form, 91 entries: index 30 is 2048 (0.5) and
	 * index 90 is 4096 (1.0). sin, asin, acos and atan all read it.
	 */
	private static final int SINE_TABLE[] = {    
        0, 71, 142, 214, 285, 357, 428, 499, 570,
        641, 711, 781, 851, 921, 990, 1060, 1128, 1197,
        1265, 1333, 1400, 1468, 1534, 1600, 1665, 1730, 1795,
        1859, 1922, 1985, 2048, 2109, 2170, 2230, 2290, 2349,
        2407, 2464, 2521, 2577, 2632, 2686, 2740, 2793, 2845,
        2896, 2946, 2995, 3043, 3091, 3137, 3183, 3227, 3271,
        3313, 3355, 3395, 3434, 3473, 3510, 3547, 3582, 3616,
        3649, 3681, 3712, 3741, 3770, 3797, 3823, 3849, 3872,
        3895, 3917, 3937, 3956, 3974, 3991, 4006, 4020, 4033,
        4045, 4056, 4065, 4073, 4080, 4086, 4090, 4093, 4095,
        4096
    };


	
	/**
	 * Takes radians in 20.12 form, wraps them into 0 to 2*PI, converts them to whole degrees plus
	 * a tenths digit, and folds each quadrant onto the table's 0-to-90 range.
	 */
	private static int sin(int value)
	{	
		int degree = 0;
		int decimal = 0;
		
		while(value<0)
		{
			value+=(2*PI);
		}
		
		if(value>(2*PI))
		{
			
			value = value%(2*PI);					
		}
		
		// For 0.5 radians (2048) this gives 28 degrees, and the next step gives the tenths digit
		// 6, from 286 - 280.
		degree = (value*10)/714;//(180*(1<<12)))/(PI*(1<<12));
		
		if(value!=0&&
			value!=(PI>>1) &&
			value!=(PI) &&
			value!=((PI>>1)*3) &&
			value!=(2*PI)) 
			decimal = (value*100)/714-10*degree;
		
		if (degree <= 90) 
		{
			return  interpolateSine(degree, decimal);
		} 
		else if (degree <= 180) 
		{
			// Mirrored quadrants count back in tenths of a degree, so 100.5 reads the table at 79.5.
			return  interpolateSine((1800 - degree * 10 - decimal) / 10, (1800 - degree * 10 - decimal) % 10);
		} 
		else if (degree <= 270) 
		{
			// Third quadrant: the table value at degree - 180, negated, so 200.3 degrees reads
			// 20.3.
			return - interpolateSine(degree - 180, decimal);
		} 
		else 
		{
			// Fourth quadrant mirrors from 360, so 300.0 degrees reads 60.0, negated.
			return  -interpolateSine((3600 - degree * 10 - decimal) / 10, (3600 - degree * 10 - decimal) % 10);
		}
	}	
	
	/**
	 * Steps linearly between neighbouring whole degrees in tenths; the step per tenth is truncated
	 * before multiplying, so (28, 6) gives 1922 + 6 * 6 = 1958. Degree 90 or a zero tenths digit
	 * returns the entry itself.
	 */
	private static int interpolateSine(int integer, int fraction) {
        if (fraction > 0 && fraction < 10 && integer < 90) {
            return SINE_TABLE[integer] + ((SINE_TABLE[integer + 1] - SINE_TABLE[integer]) / 10) * fraction;
        }
        return SINE_TABLE[integer];
    }
	
	
	private static int cos(int value)
	{
		// Adds 6435, one tick above PI >> 1, so cos reads the sine a quarter turn ahead.
		return(sin(value+6435));
	}
	
	private static int tan(int value)
	{
		// Where cos returns 0, as it does at PI >> 1, divide takes its whole-divisor shortcut and
		// throws ArithmeticException.
		return(divide(sin(value),cos(value)));
	}
	
	private static int cot(int value)
	{
		return(divide(toFixed(1),tan(value)));
	}
	
	/**
	 * Finds the table index whose sine is closest to |value|, so results come in whole degrees,
	 * then multiplies the index by 72; 0.5 (2048) matches index 30 and returns 2160. Inputs beyond
	 * 1.0 in size return 0, and ties keep the lower index.
	 */
	private static int asin(int value)
	{		
		boolean neg = false;
		if (value < 0) 
		{
			neg = true;
		}
		
		if (abs(value) > (1*(1<<12))) 
		{
			return 0;
		}
		
		value = abs(value);
		int minAt = 0;
		int minDiff = (91);
		for (int i = 0; i < SINE_TABLE.length; i++) 
		{
			int diff = abs(value - SINE_TABLE[i]);
			if (diff < minDiff) 
			{
				minDiff = diff;
				minAt = i;
			}
		}
		if (neg) 
		{
			return -(minAt * (72));
		} 
		else 
		{
			return (minAt * (72));
		}
	}
	
	/**
	 * Runs the same closest-entry search as asin, then subtracts that angle from PI >> 1: 0.5
	 * gives 6434 - 2160 = 4274, and an input beyond 1.0 in size gives PI >> 1.
	 */
	private static int acos(int value)
	{
		boolean neg = false;
		if (value < 0) 
		{
			neg = true;
		}
		int result=0;
		if (abs(value) > (1*(1<<12))) 
		{
			result= 0;
		}
		else
		{
		
			value = abs(value);
			int minAt = 0;
			int minDiff = (91);
			for (int i = 0; i < SINE_TABLE.length; i++) 
			{
				int diff = abs(value - SINE_TABLE[i]);
				if (diff < minDiff) 
				{
					minDiff = diff;
					minAt = i;
				}
			}
			if (neg) 
			{
				result=-(minAt * (72));
			} 
			else 
			{
				result=(minAt * (72));
			}
		}
		result=(PI>>1)-result;
		
		return(result);
		
	}
	
	private static int exp(int value) 
	{
        // The whole part of |value| picks the entry of pre; a whole part above 13 returns 0 for
        // either sign.
        int idx = abs(value) >> 12;
        if (idx > 13) {
            return 0;
        }
        int[] pre = {
            4096,
            11134,
            30266,
            82270,
            223634,
            607900,
            1652444,
            4491809,
            12210004,
            33190232,
            90220404,
            245244484,
            666643625,
            1812125254};
        int res = pre[idx];
        int f = abs(value) & 4095;
        if (f > 0) {
            int er = 0;
            int counter = 1<<12;
            int kFactorial = 1;
            // Sums six series terms f^k / k!, with counter holding f^k in 20.12 form and
            // kFactorial a plain int; for f = 2048 (0.5) the terms are 4096, 2048, 512, 85, 10 and
            // 1, totalling 6752.
            for (int k = 0; k < 6; ++k) {
                er = (er + (counter / kFactorial));
                counter = multiply(counter, f);
                kFactorial *= k + 1;
            }
            res = multiply(res, er);
        }
        // A negative input returns 1.0 divided by the result for |value|.
        return (value < 0) ? divide(1<<12, res) : res;
    }
	
	
	private static int ln(int value) 
	{
        if (value <= 0) 
        {
            return 0;
        } else 
        {
            int lg2 = 2839;// ln(2) in fixedpont 4096
            int rst = 0;
            int lg = 0;
            // Halves the input until it is at most 2.0, adding 2839 per halving, so 4.0 is halved
            // once.
            while (value > (2 << 12)) 
            {
                value>>=(1);
                ++lg;
            }
        rst += lg * lg2;
        // current power of (value - 1) in the series
        int power = 0;
        // The rest sums ln(1 + u) = u - u^2/2 + u^3/3 ... for up to ten terms with u = value -
        // 1.0; power holds u^(k-1), 0 meaning no term yet. For 1.5 (u = 2048) the terms are 2048,
        // -512, 170, -64, 25, -10, 4 and -2, summing to 1659.
        value -= (1<<12);
        for (int k = 1; k < 11; ++k) 
        {
            rst +=
                    (k % 2 != 0 ? 1 : -1) * (power == 0 ? value : multiply(power, value))
                    / k;
            power = (power == 0 ? value : multiply(power, value));
            // Stops once the power has shrunk to 0; an input of exactly 1.0 makes u 0, so the loop
            // ends after one term and returns 0.
            if(power==0)
            {
                break;
            }
        
        }
        return rst;
    }
}
	
	private static int log2(int value)
	{
		return(divide(ln(value),(ln(toFixed(2)))));
	}
	
	private static int pow(int value, int value2)
	{
		boolean isNegative = false;
		if(value2<0)
		{
			isNegative = true;
			value2 *= -1;
		}		
	
		// A positive base below 1.0 with an exponent above 3.0 is computed as a whole through
		// exp(y * ln x), since ln takes only positive values. A negative exponent becomes a
		// reciprocal at the end.
		if( (value > 0 && value < (1<<12) && value2>(3<<12)) )
		{					
			value = multiply(ln(value),value2);				
			value = exp(value);				
		}
		else
		{
			// The whole part of the exponent is applied by repeated multiply and the fraction
			// through exp(fraction * ln(value)); 2.0 to the 3.0 runs 4096, 8192, 16384, 32768.
			int wholeExponent=0;
			int currentRes=0;
			wholeExponent =(value2>>12);
			value2&=4095;
			currentRes=(1<<12);
			if(value!=0)
			{				
				for(int currentPow=0;currentPow<wholeExponent;currentPow++)
				{
					currentRes = multiply(currentRes,value);
				}								
				// A sign that disagrees with the one expected from the base's sign and the
				// exponent's parity sets the result to 0.
				if((currentRes<0) != (value<0 && (wholeExponent&1)!=0))
				{
					currentRes=0;
				}
			}
			else
			{
				// A zero base gives 0 here, even for exponent 0.
				currentRes = 0;
			}
			if(value2!=0)
			{
				// For a negative base ln gives 0, so this factor is exp(0) = 1.0 and the
				// exponent's fraction has no effect.
				currentRes = multiply(currentRes,exp(multiply(ln(value),value2)));
			}
			value = currentRes;
		}		
		
		if(isNegative)
		{
			// A negative exponent ends as 1.0 divided by the result, so 2.0 to the -1.0 gives 2048
			// (0.5).
			value = divide(1<<12,value);
		}
		
		return(value);
	}
	
	/**
	 * value is in 20.12 form but value2 is a plain int count of factors: (6144, 2) gives 9216
	 * (2.25). A count of 0 or less returns 1.0, a zero base returns 0, and a sign that disagrees
	 * with the base's sign and the count's parity returns 0.
	 */
	private static int powInt(int value, int value2)
	{
		if(value==0)
			return(0);
		int result=(1<<12);	
		for(int currentPow=0;currentPow<value2;currentPow++)
		{
			result = multiply(result,value);
		}								
		if((result<0) != (value<0 && (value2&1)!=0))
		{
			return(0);
		}
		return(result);
	}
	
	private static int toDegrees(int value)
	{
		// Divides by PI first, then multiplies by a plain 180, so PI gives 4096 * 180 = 737280
		// (180.0).
		return(180*divide(value, PI));
	}
	
	private static int toRadians(int value)
	{
		// value / 180 is plain integer division of the 20.12 value, so 180.0 (737280) becomes
		// 4096, and multiplying by PI gives PI.
		return(multiply(value/180, PI));
	}
	
	private static int atan(int value) 
	{
        // Computes 1 / sqrt(1 + value^2), the cosine of the wanted angle, matches it to the
        // nearest table sine and subtracts that angle from PI >> 1. For 1.0 the root is 5792, the
        // cosine 2896 hits index 45, and the result is 6434 - 3240 = 3194.
        int res = divide(1<<12, sqrtAdaptive((1<<12) + multiply(value, value)));
        boolean neg = false;
        if (res < 0) 
        {
            neg = true;
        }
        int result=0;
        if (abs(res) > (1<<12)) 
        {
            result = 0;
        }
        else
        {
            res = abs(res);
            int minAt = 0;
            int minDiff = SINE_TABLE.length;// 91;
            for (int i = 0; i < SINE_TABLE.length; i++) 
            {
                int diff = abs(res - SINE_TABLE[i]);
                if (diff < minDiff) 
                {
                    minDiff = diff;
                    minAt = i;
                }
            }
            if (neg) 
            {
                result = -(minAt * (72));
            } 
            else 
            {
                result = (minAt * (72));
            }
        }
        // res loses the sign of value, so a negative value gives the angle below zero.
        result = (value < 0) ? result - (PI>>1) : (PI>>1) - result;
        
        return (result);
    }
	
	
	/**
	 * value1 is divided by value2, so it takes the y role: a zero value2 gives 0 or plus or minus
	 * PI >> 1 by the sign of value1, and a positive value2 uses atan directly.
	 */
	private static int atan2(int value1, int value2)
	{
		int result=0;
		
		if(value2==0)
		{
			if(value1==0)
			{
				result=0;
			}
			else
			{
				if(value1>0)
				{
					result=(PI>>1);
				}
				else
				{
					result=-(PI>>1);
				}
			}
		}
		else if(value2>0)
		{
			result=atan(divide(value1, value2));       
		}
		else
		{
			// A negative value2 reflects the angle past PI >> 1: (1.0, -1.0) gives 12868 - 3194 =
			// 9674, and a negative value1 negates it.
			result=PI-atan(abs(divide(value1, value2)));            
			if(value1<0)
			{
				result=-result;
			}
		}
		
		return(result);
	}
	

}
