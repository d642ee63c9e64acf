/*
 * Static helpers for calendar arithmetic in the device's default time zone and locale, plus
 * array-joining, bit-flag, binary-to-hex and storage-state helpers. Dates pass between callers as
 * "yyyy/MM/dd" or "yyyy-MM-dd" strings or as epoch milliseconds. The parse helpers turn strings
 * back into local-midnight millis, and dayStartsBetween relies on them to snap times to day
 * boundaries. Every formatting method except millisToDate builds its own SimpleDateFormat;
 * millisToDate reuses the shared slashDateFormat.
 */
package com.zenvonix.mg.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("NewApi")
public class DateUtils {

	/**
	 * Equals 86,400; millisPerDay multiplies it by a long literal, so that product is computed in
	 * long.
	 */
	public final static int secondsPerDay = 24 * 60 * 60;
	public final static long millisPerDay = secondsPerDay * 1000L;
	/**
	 * Fixed to the English locale, so its parsing and digits don't follow the device locale;
	 * millisToDate is its only user here.
	 */
	private static final SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

    public static boolean isExternalStorageMounted() 
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Sizes the result once from all the lengths, copies first with Arrays.copyOf, which keeps its
     * runtime component type, then appends each rest array at a running offset. Example: [a,b]
     * plus [c] and [d,e] gives length 5, with offsets 2 and then 3.
     */
    public static <T> T[] concat(T[] first, T[]... rest) 
    {  
        int totalLength = first.length;  
        for (T[] array : rest) totalLength += array.length;  
          
        T[] result = Arrays.copyOf(first, totalLength);  
        int offset = first.length;  
          
        for (T[] array : rest) 
        {  
            System.arraycopy(array, 0, result, offset, array.length);  
            offset += array.length;  
        }  

        return result;  
    }

    /**
     * Same scheme as concat for ints; with no rest arrays the result is a plain copy of first.
     */
    public static int[] concatInts(int[] first, int[]... rest) 
    {  
        int totalLength = first.length;  
        for (int[] array : rest) totalLength += array.length;  
          
        int[] result = Arrays.copyOf(first, totalLength);  
        int offset = first.length;  
          
        for (int[] array : rest) 
        {  
            System.arraycopy(array, 0, result, offset, array.length);  
            offset += array.length;  
        }  

        return result;  
    }

    public static double[] concatDoubles(double[] first, double[]... rest) 
    {  
        int totalLength = first.length;  
        for (double[] array : rest) totalLength += array.length;  
          
        double[] result = Arrays.copyOf(first, totalLength);  
        int offset = first.length;  
          
        for (double[] array : rest) 
        {  
            System.arraycopy(array, 0, result, offset, array.length);  
            offset += array.length;  
        }  

        return result;  
    }

    /**
     * Widens each element in order; an empty input gives an empty array.
     */
    public static double[] intsToDoubles(int[] sourceInts)
    {
    	double [] retDoubles = new double[sourceInts.length];
    	
    	for (int i = 0; i < retDoubles.length; i++)
    	{
    		retDoubles[i] = sourceInts[i];
    	}
    	
    	return retDoubles;
    }

    /**
     * Reads the string four characters at a time and appends one lowercase hex digit per group.
     * Null, empty, or a length not divisible by 8 gives null. Example: "10100001" splits into
     * 1010, which is 10 or "a", and 0001, which is "1", giving "a1". A non-digit character throws
     * NumberFormatException from parseInt.
     */
    public static String binaryToHex(String s)
    {  
        if (s == null || s.equals("") || s.length() % 8 != 0)
        {
            return null;
        }

        StringBuffer hex = new StringBuffer();
        String fourDigitBinary;
        int temp;
        int sum;
        
        for (int i = 0; i < s.length(); i += 4)
        {
            sum = 0;
            fourDigitBinary = s.substring(i, i + 4);

            for (int k = 0; k < fourDigitBinary.length(); k++)
            {
                temp = Integer.parseInt(fourDigitBinary.substring(k, k + 1));
                // Character k gets weight 2^(3-k), so the leftmost of the four is the most
                // significant bit.
                sum += temp << (4 - k - 1);
            }

            hex.append(Integer.toHexString(sum));
        }

        return hex.toString();
    }

    /**
     * Whole seconds since the epoch, truncated, as a decimal string.
     */
    public static String currentTimeSeconds()
    {
        return new StringBuilder().append(System.currentTimeMillis() / 1000).toString();
    }

    /**
     * True only when every bit set in flag is also set in target; a zero flag always gives true.
     */
    public static boolean hasFlag(int target, int flag)
    {
        return ((target & flag) == flag);
    }
    
    public static int currentYear()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        return gc.get(Calendar.YEAR);
    }
    
    public static int currentMonth()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        // Calendar.MONTH starts at zero, so one is added to make January 1.
        return gc.get(Calendar.MONTH) + 1;
    }
    
    public static int currentDayOfMonth()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        return gc.get(Calendar.DAY_OF_MONTH);
    }
    
    public static int currentDayOfWeek()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        // Uses Calendar numbering: 1 for Sunday through 7 for Saturday.
        return gc.get(Calendar.DAY_OF_WEEK);
    }
    
    /**
     * Returns the Monday of the current week as "yyyy/MM/dd". dayOfWeek runs from 0 for Sunday to
     * 6 for Saturday, and 1 - dayOfWeek steps back to Monday; Wednesday (3) gives -2.
     */
    public static String weekStartDate() 
    {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int offset = 1 - dayOfWeek;
        // Sunday (0) belongs to the week that began six days before.
        if (dayOfWeek == 0) 
        {
            offset = -6;
        }
        GregorianCalendar gc = new GregorianCalendar();  
        gc.add(Calendar.DAY_OF_MONTH, offset);
        Date newDate = gc.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(newDate);

    }

    /**
     * clear() resets every field, so the day and time of now cannot affect the result; month is
     * 1-based. February of a leap year gives 29.
     */
    public static int daysInMonth(int year, int month) 
    {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    
    public static String currentMonthTwoDigits()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        int month = gc.get(Calendar.MONTH) + 1;
        
        // Pads months 1 to 9 with a zero, so 3 becomes "03".
        return ((month < 10) ? "0" + month : month + "");
    }
    
    public static String currentDayTwoDigits()
    {
        GregorianCalendar gc = new GregorianCalendar();  
        int day = gc.get(Calendar.DAY_OF_MONTH);
        
        return (day < 10) ? "0" + day : day + "";
    }

    public static String todayDateString()
    {
        // Joins the three current-date helpers as "yyyy/MM/dd"; each one reads the clock
        // separately.
        return "" + currentYear() + "/" + currentMonthTwoDigits() + "/" + currentDayTwoDigits();
    }
    
    public static long nowMillis()
    {
    	return System.currentTimeMillis();
    }
    
    public static Date millisToDate(long millis)
    {
    	// Stays null when parsing fails, because the exception is swallowed.
    	Date retDate = null;
    	try {
			// The day of millis, at local midnight.
			retDate = slashDateFormat.parse(slashDateFormat.format(new Date(millis)));
		} catch (ParseException e) {
		}
    	
    	return retDate;
    }

    /**
     * Returns the earlier endpoint, then the local midnight of each later day that falls strictly
     * before the later endpoint, then the later endpoint unless both are equal; argument order
     * does not matter. Example: 10:00 on day 1 to 08:00 on day 3 gives 10:00 day 1, 00:00 day 2,
     * 00:00 day 3, then 08:00 day 3.
     */
    public static List<Long> dayStartsBetween(long left, long right)
    {
    	long[] ordered = sortedRange(left, right);
    	
    	List<Long> dates = new ArrayList<Long>();
    	Date iterator;
    	
    	dates.add(ordered[0]);
    	
    	final Calendar c = Calendar.getInstance();
    	// Steps from the earlier endpoint's own midnight, so a later endpoint earlier in its day than
    	// the earlier one still comes after its day's midnight.
    	c.setTime(new Date(DateUtils.parseSlashDateMillis(
    			new SimpleDateFormat("yyyy/MM/dd").format(new Date(ordered[0])))));
    	
    	Date target = new Date(ordered[1]);
    	while (true)
    	{
    		c.add(Calendar.DATE, 1);
    		iterator = c.getTime();
    		// Stops at the first midnight that is not strictly before the later endpoint, so an
    		// endpoint at exactly midnight is added only once, by the step below.
    		if (!target.after(iterator)) break;
    		
    		// The format-and-parse round trip keeps the stepped time at local midnight.
    		dates.add(DateUtils.parseSlashDateMillis(new SimpleDateFormat("yyyy/MM/dd").format(iterator)));
    	}
    	
    	// Skipped for equal endpoints, so a zero-length range yields a single element.
    	if (left != right) dates.add(ordered[1]);
    	
    	return dates;
    }

	/**
	 * Returns {earlier, later}; equal values keep the order given.
	 */
	private static long[] sortedRange(long left, long right) 
	{
    	Date leftDate = new Date(left);
    	Date rightDate = new Date(right);
    	long[] ordered;
    	
    	if(leftDate.after(rightDate))
    	{
    		ordered = new long[]{right, left};
    	}
    	else
    	{
    		ordered = new long[]{left, right};
    	}
		return ordered;
	}

	public static String currentYearMonth() 
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		return sdf.format(c.getTime());
	}

	public static String firstDayOfCurrentMonth() 
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(c.getTime());
	}
	
	public static String lastDayOfCurrentMonth() 
	{
		Calendar c = Calendar.getInstance();
		// getActualMaximum gives the current month's length, from 28 to 31, for example 30 in
		// April.
		c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(c.getTime());
	}

	/**
	 * Parses currentDate with the Date(String) constructor, steps back one calendar day, and
	 * reformats as "yyyy/MM/dd"; Calendar.add carries across month and year boundaries.
	 */
	public static String yesterday(String currentDate) 
	{
		Calendar c = Calendar.getInstance();
		Date today = new Date(currentDate);
		c.setTime(today);
		c.add(Calendar.DAY_OF_MONTH, -1);
		Date previousDate = c.getTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(previousDate);
	}
	
	/**
	 * Same as yesterday, but one day forward.
	 */
	public static String tomorrow(String currentDate) 
	{
		Calendar c = Calendar.getInstance();
		Date today = new Date(currentDate);
		c.setTime(today);
		c.add(Calendar.DAY_OF_MONTH, 1);
		Date nextDate = c.getTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(nextDate);
	}
	
	/**
	 * Steps back one week, seven days, and keeps the weekday.
	 */
	public static String previousWeek(String currentDate) 
	{
		Calendar c = Calendar.getInstance();
		Date today = new Date(currentDate);
		c.setTime(today);
		c.add(Calendar.WEEK_OF_YEAR, -1);
		Date previousDate = c.getTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(previousDate);
	}
	
	public static String nextWeek(String currentDate) 
	{
		Calendar c = Calendar.getInstance();
		Date today = new Date(currentDate);
		c.setTime(today);
		c.add(Calendar.WEEK_OF_YEAR, 1);
		Date nextDate = c.getTime();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(nextDate);
	}
	
	public static int currentDay()
	{
		return new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * Turns slashes into dashes, so "yyyy/MM/dd" and "yyyy-MM-dd" both parse. Returns 1 for Monday
	 * through 7 for Sunday, or 0 when the name matches none of them.
	 */
	public static int weekdayNumber(String dateString)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatterWeek = new SimpleDateFormat("EEEE", Locale.CHINA);
		Date date = null;
		try {
			date = formatter.parse(dateString.replace("/", "-"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Matches the Chinese full weekday name, whatever the device locale, against seven fixed
		// names, mapping Monday through Sunday to 1 through 7.
		String weekstr = formatterWeek.format(date);
		int week = 0;
		if (weekstr.equals("星期一")) week = 1;
		else if (weekstr.equals("星期二")) week = 2;
		else if (weekstr.equals("星期三")) week = 3;
		else if (weekstr.equals("星期四")) week = 4;
		else if (weekstr.equals("星期五")) week = 5;
		else if (weekstr.equals("星期六")) week = 6;
		else if (weekstr.equals("星期日")) week = 7;
		
		return week;
	}
	
	/**
	 * An empty string means now. Otherwise the date goes through parseDashDate and the method
	 * returns Calendar numbering, 1 for Sunday to 7 for Saturday, unlike the Monday-first
	 * numbering of weekdayNumber.
	 */
	public static int dayOfWeekFromString(String date)
	{
		final Calendar c = Calendar.getInstance();
		
		if (date.equals(""))
		{
			c.setTime(new Date(System.currentTimeMillis()));
		}
		else
		{
			// Slashes are replaced only when the first one comes after the first character.
			String target = (date.indexOf("/") > 0)? date.replace("/", "-"): date;
			c.setTime(new Date(parseDashDate(target).getTime()));
		}
		return c.get(Calendar.DAY_OF_WEEK);
	}
	
	/**
	 * Gives local midnight of a "yyyy-MM-dd" string, or null when it cannot be parsed.
	 */
	public static Date parseDashDate(String target)
	{
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = formatter.parse(target);
		} catch (ParseException e) {
			date = null;
			e.printStackTrace();
		}
		
		return date;
	}
	
	/**
	 * Turns dashes into slashes, so either form parses to local-midnight millis; a parse failure
	 * returns 0.
	 */
	public static long parseSlashDateMillis(String target)
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		long outDate = 0;
		try {
			outDate = formatter.parse(target.replace("-", "/")).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return outDate;
	}
	
	/**
	 * @param timeMillis
	 * @return such as 2017-03-04 19:02:05
	 */
	public static String formatDateTime(long timeMillis)
	{
		Date date = new Date(timeMillis);
		// HH is the 24-hour clock, in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}
	
	/**
	 * First rules out pairs a full day or more apart, then compares local day numbers. Example:
	 * 23:00 and 01:00 the next day are two hours apart but get different day indexes, so the
	 * result is false.
	 */
	public static boolean isSameDay(long timeMillis1, long timeMillis2)
	{
		long interval = timeMillis1 - timeMillis2;
		return interval < millisPerDay
		        && interval > -1L * millisPerDay
		        && dayIndex(timeMillis1) == dayIndex(timeMillis2);
	}
	
	private static long dayIndex(long timeMillis)
	{
		// Adds the zone offset in force at that instant, so dividing by a day counts local days
		// since the epoch. In UTC+8, 20:00 UTC on day 0 is 04:00 local, which gives index 1.
		return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / millisPerDay;
	}
	
	/**
	 * Same scheme as isSameDay, using a seven-day window and weekIndex.
	 */
	public static boolean isSameWeek(long timeMillis1, long timeMillis2)
	{
		long interval = timeMillis1 - timeMillis2;
		return interval < millisPerDay * 7
		        && interval > -1L * millisPerDay * 7
		        && weekIndex(timeMillis1) == weekIndex(timeMillis2);
	}
	
	private static long weekIndex(long timeMillis)
	{
		// Weeks are counted from the epoch, a Thursday; three days more start each bucket on a
		// Monday, so it runs Monday to Sunday local time.
		return (timeMillis + TimeZone.getDefault().getOffset(timeMillis) + millisPerDay * 3) / (millisPerDay * 7);
	}
	
	/**
	 * Fields are resolved only at getTime, after the day is set to 1, so a current day of 31
	 * cannot spill into the next month. Month is 1-based.
	 */
	public static String firstDayOfMonthString(int nYear, int nMonth)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, nYear);
		c.set(Calendar.MONTH, nMonth - 1);
		c.set(Calendar.DAY_OF_MONTH, c.getMinimum(Calendar.DAY_OF_MONTH));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(c.getTime());
	}
	
}
