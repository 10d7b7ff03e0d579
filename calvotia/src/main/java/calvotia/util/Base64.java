package calvotia.util;

import java.util.Arrays;

/**
 * <p>A utility class to take and return arrays of bytes, executing Base64 encoding and decoding.  The <code>encode</code> and <code>decode</code> 
 * methods use the standard Base64 dictionary, but this can be changed by passing one of the static dictionary fields supplied here, or another 
 * dictionary, to the <code>encode</code> and <code>decode</code> methods.</p>
 */
public final class Base64 {

	/**
	 * <p>The default Base64 encoding for the dictionary, linking 6 bit values to byte value representations of ASCII characters.</p>
	 */
    private static final byte[] DEFAULT_BASE64_DICT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".getBytes();
    
	/**
	 * <p>A Base64 encoding for the dictionary, linking 6 bit values to byte value representations of ASCII characters.  A minor variation from 
	 * the normal url base64 dictionary, using the characters '.' &amp; '-' instead of '-' &amp; '_', with '_' as the padding character.</p>
	 */
    public static final byte[] BS_URL_PARAM_DICT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-_".getBytes();
    
	/**
	 * <p>The URL Base64 encoding for the dictionary, linking 6 bit values to byte value representations of ASCII characters.  This is especially
	 * useful for url paramaters.</p>
	 */
	public static final byte[] URL_PARAM_DICT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	
	/**
	 * <p>The reverse lookup for URL Base64 encoding, linking byte value representations of ASCII characters to 6 bit values.</p>
	 */
	private static final byte[] URL_PARAM_REVERSE_DICT = reverseDict(URL_PARAM_DICT);
    
    /**
	 * <p>The reverse lookup for default Base64 encoding, linking byte value representations of ASCII characters to 6 bit values.  Characters 
	 * of the URL Base64 encoding are accepted as well.</p>
	 */
    private static final byte[] DEFAULT_REVERSE_DICT = combineReverseDicts(reverseDict(DEFAULT_BASE64_DICT), URL_PARAM_REVERSE_DICT);
    
	/**
	 * <p>A reverse lookup for BS url Base64 encoding, linking byte value representations of ASCII characters to 6 bit values.  A minor  
	 * variation from the normal URL reverse Base64 dictionary, using the characters '.' &amp; '-' instead of '-' &amp; '_'.</p>
	 */
    private static final byte[] BS_URL_PARAM_REVERSE_DICT = reverseDict(BS_URL_PARAM_DICT);
    
    private static byte[] reverseDict(final byte[] dict) {
		var reverseDict = new byte[256];
		Arrays.fill(reverseDict, (byte)-1);  // seems good to fill this with something noticeable, but make sure the value is not valid.  -1 will work
		for(int i = 0; i < 64; ++i) {
			reverseDict[dict[i]] = (byte)i;
		}
		return reverseDict;
    }
    
    private static byte[] combineReverseDicts(final byte[] dictA, final byte[] dictB) {
	    final byte[] rtnVal = new byte[256];
	    for(int i = 0; i < 256; ++i) {
	    	rtnVal[i] = dictA[i] < 0 ? dictB[i] : dictA[i];
	    }
	    return rtnVal;
    }

    /**
     * <p>Encodes the input using the Base64 dictionary, padding the output with '=' characters.</p>
     * 
     * @param original the array of bytes to be encoded
     * 
     * @return the encoded sequence of bytes.
     */
    public static byte[] encode(byte[] original) {
    	return encode(original, DEFAULT_BASE64_DICT);
    }
    
    /**
     * <p>Encodes the input using the Base64 dictionary provided. Uses no padding characters in output if the dictionary is exactly 64 bytes in 
     * length, otherwise assumes a trailing padding character in the dictionary at index 64.</p>
     * 
     * @param original the array of bytes to be encoded
     * @param dict the dictionary to use for encoding
     * 
     * @return the encoded sequence of bytes.
     */
    public static byte[] encode(byte[] original, byte[] dict) {
    	// a trailing padding character in the dictionary indicates that the output is padded to a multiple of 4
    	var doPad = dict.length > 64; 
    	// A newly created byte array has all values set to 0 already
    	var result = new byte[doPad ? ((original.length + 2) / 3) * 4 : (original.length * 4 + 2) / 3 ];
    	
    	var iPos = 0;
    	var oPos = 0;
    	while(iPos < original.length) {
    		var have3 = iPos + 1 < original.length;
    		var have4 = iPos + 2 < original.length;
    		var data = (original[iPos] & 0xff) << 16; // guaranteed to have 8 bits, so shift by 16 to fit 24 bits
    		if(have3) {
    			data |= (original[iPos + 1] & 0xff) << 8; // we have 8 more bits, shift by 8 to fit 16 bits
    		}
    		if(have4) {
    			data |= original[iPos + 2] & 0xff;
    		}
    		if(have4) {
    			result[oPos + 3] = dict[data & 0x3F];
    		} else if(doPad) {
    			result[oPos + 3] = dict[64];
    		}
    		data >>= 6; // shift 6 bits for the next set of 6
    		if(have3) {
    			result[oPos + 2] = dict[data & 0x3F];
    		} else if(doPad) {
    			result[oPos + 2] = dict[64];
    		}
    		data >>= 6; // shift over to get 2 * 6 next
    		result[oPos + 1] = dict[data & 0x3F];
    		data >>= 6;
    		result[oPos] = dict[data & 0x3F];
    		
    		iPos += 3; // ready for the next 24 bits
    		oPos += 4;
    	}
    	
    	return result;
    }
    
    /**
     * <p>Decodes the Base64 encoded input.</p>
     * 
     * <p>Base64 uses 6 bits that are encoded into byte (8 bit values).  The numbers of bits from the 
     * 8 byte values are directly divided into the 6 bit values so that the bit stream is formed 
     * continuous.  Characters not in the dictionary are skipped and trailing bits that do not fill 
     * a whole byte are dropped.</p>
     * 
     * @param base64 Base64 encoded sequence of bytes
     * 
     * @return decoded sequence of bytes
     */
    public static byte[] decode(byte[] base64) {
    	return decode(base64, DEFAULT_BASE64_DICT);
    }
    
    /**
     * <p>Decodes the Base64 encoded input.</p>
     * 
     * <p>Base64 uses 6 bits that are encoded into byte (8 bit values).  The numbers of bits from the 
     * 8 byte values are directly divided into the 6 bit values so that the bit stream is formed 
     * continuous.  Characters not in the dictionary are skipped and trailing bits that do not fill 
     * a whole byte are dropped.</p>
     * 
     * @param base64 Base64 encoded sequence of bytes
     * @param dict the dictionary to use for decoding
     * 
     * @return decoded sequence of bytes
     */
    public static byte[] decode(byte[] base64, byte[] dict) {
    	// the static dictionaries have precomputed reverse dictionaries
    	byte[] reverseDict;
    	if(dict == DEFAULT_BASE64_DICT) {
    		reverseDict = DEFAULT_REVERSE_DICT;
    	} else if(dict == BS_URL_PARAM_DICT) {
    		reverseDict = BS_URL_PARAM_REVERSE_DICT;
    	} else if(dict == URL_PARAM_DICT) {
    		reverseDict = URL_PARAM_REVERSE_DICT;
    	} else {
    		reverseDict = reverseDict(dict);
    	}
	    var usableBytes = base64.length;
	    for(int i = 0; i < base64.length; ++i) {
	    	if(reverseDict[base64[i] & 0xff] < 0) {
	    		--usableBytes;
	    	}
	    }
		
		// Base64 is dense, no padding unless for alignment at the end
		var actualLen = usableBytes * 3 / 4;
		// A newly created byte array has all values set to 0 already
		var result = new byte[actualLen];
		
		var oPos = 0;
		var bucket = 0;
		var available = 0;
		
		for(var i = 0; i < base64.length; ++i) {
			var data = reverseDict[base64[i] & 0xff];
			if(data >= 0) {
				bucket = bucket << 6 | data;
				if(available >= 2) {
					available -= 2;
					result[oPos++] = (byte)((bucket >> available) & 0xff);
				} else {
					available += 6;
				}
			}
		}
		
		return result;
    }
}
