package calvotia.util;

import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * <p>A util class to make code easier to manage and more readable when considering null values and possible null values.</p>
 */
public class Nulls {
	
	// prevent this class from being instantiated
	private Nulls() { }
	
	/**
	 * <p>Returns {@code null} if null passed to {@code val} and the result of {@code isNonNulFnc} otherwise. This indicates clearly that a null {@code val} 
	 * will return a null result.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code null} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T, R> R get(final T val, final Function<? super T, ? extends R> isNonNulFnc) {
		return val == null ? null : isNonNulFnc.apply(val);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p><b>Note:</b> The argument {@code defaultValueForNull} is evaluated by the caller even when {@code val} is not null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultValueForNull the object to return if val is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T, R> R get(final T val, final R defaultValueForNull, final Function<? super T, ? extends R> isNonNulFnc) {
		return val == null ? defaultValueForNull : isNonNulFnc.apply(val);
	}

	
	/**
	 * <p>Return {@code isNullSupplier.get()} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code isNullSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param isNullSupplier the supplier of the object to return if val is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code isNullSupplier.get()} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T, R> R get(final T val, final Supplier<? extends R> isNullSupplier, final Function<? super T, ? extends R> isNonNulFnc) {
		return val == null ? isNullSupplier.get() : isNonNulFnc.apply(val);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and {@code val.intValue()} otherwise.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code val.intValue()} if val is not null
	 */
	public static int getInt(final Number val, final int defaultValueForNull) {
	    return getInt(val, defaultValueForNull, Number::intValue);
	}
	
	/**
	 * <p>Return {@code defaultIntSupplier.getAsInt()} if argument {@code val} is actually null and {@code val.intValue()} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultIntSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultIntSupplier the supplier of the int value to the method if {@code val} is null
	 * 
	 * @return {@code defaultIntSupplier.getAsInt()} if {@code val} is null but {@code val.intValue()} if val is not null
	 */
	public static int getInt(final Number val, final IntSupplier defaultIntSupplier) {
		return getInt(val, defaultIntSupplier, Number::intValue);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p><b>Note:</b> The argument {@code defaultValueForNull} is evaluated by the caller even when {@code val} is not null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> int getInt(final T val, final int defaultValueForNull, final ToIntFunction<? super T> isNonNulFnc) {
		return val == null ? defaultValueForNull : isNonNulFnc.applyAsInt(val);
	}
	
	/**
	 * <p>Return {@code defaultIntSupplier.getAsInt()} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultIntSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultIntSupplier the supplier of the int value to the method if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultIntSupplier.getAsInt()} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> int getInt(final T val, final IntSupplier defaultIntSupplier, final ToIntFunction<? super T> isNonNulFnc) {
		return val == null ? defaultIntSupplier.getAsInt() : isNonNulFnc.applyAsInt(val);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and {@code val.longValue()} otherwise.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code val.longValue()} if val is not null
	 */
	public static long getLong(final Number val, final long defaultValueForNull) {
	    return getLong(val, defaultValueForNull, Number::longValue);
	}
	
	/**
	 * <p>Return {@code defaultLongSupplier.getAsLong()} if argument {@code val} is actually null and {@code val.longValue()} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultLongSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultLongSupplier the supplier of the long value to the method if {@code val} is null
	 * 
	 * @return {@code defaultLongSupplier.getAsLong()} if {@code val} is null but {@code val.longValue()} if val is not null
	 */
	public static long getLong(final Number val, final LongSupplier defaultLongSupplier) {
		return getLong(val, defaultLongSupplier, Number::longValue);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p><b>Note:</b> The argument {@code defaultValueForNull} is evaluated by the caller even when {@code val} is not null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> long getLong(final T val, final long defaultValueForNull, final ToLongFunction<? super T> isNonNulFnc) {
		return val == null ? defaultValueForNull : isNonNulFnc.applyAsLong(val);
	}
	
	/**
	 * <p>Return {@code defaultLongSupplier.getAsLong()} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultLongSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultLongSupplier the supplier of the long value to the method if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultLongSupplier.getAsLong()} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> long getLong(final T val, final LongSupplier defaultLongSupplier, final ToLongFunction<? super T> isNonNulFnc) {
		return val == null ? defaultLongSupplier.getAsLong() : isNonNulFnc.applyAsLong(val);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and {@code val.doubleValue()} otherwise.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code val.doubleValue()} if val is not null
	 */
	public static double getDouble(final Number val, final double defaultValueForNull) {
	    return getDouble(val, defaultValueForNull, Number::doubleValue);
	}
	
	/**
	 * <p>Return {@code defaultDoubleSupplier.getAsDouble()} if argument {@code val} is actually null and {@code val.doubleValue()} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultDoubleSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null number to essentially sanitize
	 * @param defaultDoubleSupplier the supplier of the double value to the method if {@code val} is null
	 * 
	 * @return {@code defaultDoubleSupplier.getAsDouble()} if {@code val} is null but {@code val.doubleValue()} if val is not null
	 */
	public static double getDouble(final Number val, final DoubleSupplier defaultDoubleSupplier) {
		return getDouble(val, defaultDoubleSupplier, Number::doubleValue);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p><b>Note:</b> The argument {@code defaultValueForNull} is evaluated by the caller even when {@code val} is not null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> double getDouble(final T val, final double defaultValueForNull, final ToDoubleFunction<? super T> isNonNulFnc) {
		return val == null ? defaultValueForNull : isNonNulFnc.applyAsDouble(val);
	}
	
	/**
	 * <p>Return {@code defaultDoubleSupplier.getAsDouble()} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultDoubleSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultDoubleSupplier the supplier of the double value to the method if {@code val} is null
	 * @param isNonNulFnc the function to execute if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultDoubleSupplier.getAsDouble()} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> double getDouble(final T val, final DoubleSupplier defaultDoubleSupplier, final ToDoubleFunction<? super T> isNonNulFnc) {
		return val == null ? defaultDoubleSupplier.getAsDouble() : isNonNulFnc.applyAsDouble(val);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and {@code val.booleanValue()} otherwise.</p>
	 * 
	 * @param val the possibly null boolean to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code val.booleanValue()} if val is not null
	 */
	public static boolean getBoolean(final Boolean val, final boolean defaultValueForNull) {
	    return getBoolean(val, defaultValueForNull, Boolean::booleanValue);
	}
	
	/**
	 * <p>Return {@code defaultBooleanSupplier.getAsBoolean()} if argument {@code val} is actually null and {@code val.booleanValue()} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultBooleanSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null boolean to essentially sanitize
	 * @param defaultBooleanSupplier the supplier of the boolean value to the method if {@code val} is null
	 * 
	 * @return {@code defaultBooleanSupplier.getAsBoolean()} if {@code val} is null but {@code val.booleanValue()} if val is not null
	 */
	public static boolean getBoolean(final Boolean val, final BooleanSupplier defaultBooleanSupplier) {
		return getBoolean(val, defaultBooleanSupplier, Boolean::booleanValue);
	}
	
	/**
	 * <p>Return {@code defaultValueForNull} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p><b>Note:</b> The argument {@code defaultValueForNull} is evaluated by the caller even when {@code val} is not null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultValueForNull the value to return if {@code val} is null
	 * @param isNonNulFnc the predicate to test if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultValueForNull} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> boolean getBoolean(final T val, final boolean defaultValueForNull, final Predicate<? super T> isNonNulFnc) {
		return val == null ? defaultValueForNull : isNonNulFnc.test(val);
	}
	
	/**
	 * <p>Return {@code defaultBooleanSupplier.getAsBoolean()} if argument {@code val} is actually null and the value of calling {@code isNonNulFnc} on {@code val} otherwise.</p>
	 * 
	 * <p>This method only calls the {@code defaultBooleanSupplier} if {@code val} is determined to be null.</p>
	 * 
	 * @param val the possibly null object to essentially sanitize
	 * @param defaultBooleanSupplier the supplier of the boolean value to the method if {@code val} is null
	 * @param isNonNulFnc the predicate to test if {@code val} is <b>not null</b>
	 * 
	 * @return {@code defaultBooleanSupplier.getAsBoolean()} if {@code val} is null but {@code isNonNulFnc} applied to {@code val} if val is not null
	 */
	public static <T> boolean getBoolean(final T val, final BooleanSupplier defaultBooleanSupplier, final Predicate<? super T> isNonNulFnc) {
		return val == null ? defaultBooleanSupplier.getAsBoolean() : isNonNulFnc.test(val);
	}
}
