/*
 * Makes numeric ids for requests, sessions and messages using one recipe and no state shared
 * between calls.
 */
package com.obdarex.core.process.sender;

// Ids are a random prefix from 1 to 9999 followed by the current time in millis without its first four digits.
public class IdGenerator
{

	/**
	 * For example, millis 1700000123456 loses 1700 to leave 000123456, seed 42 is put in front,
	 * and 42000123456 is returned. Zeros left at the front after the cut stay inside the number
	 * because the seed is placed before them.
	 */
	public static long generateRequestId()
	{
		StringBuilder id = new StringBuilder();
		id.append(System.currentTimeMillis());
		id.delete(0, 4);
		int seed = (int) (Math.random() * 10000);
		if (seed == 0)
		{
			seed = 1;
		}
		else if (seed == 10000)
		{
			seed = 9999;
		}
		id.insert(0, seed);
		return Long.valueOf(id.toString());
	}

	/**
	 * Uses the same steps as generateRequestId, so ids from the three methods have the same form
	 * and cannot be told apart by it.
	 */
	public static long generateSessionId()
	{
		StringBuilder id = new StringBuilder();
		id.append(System.currentTimeMillis());
		id.delete(0, 4);
		int seed = (int) (Math.random() * 10000);
		if (seed == 0)
		{
			seed = 1;
		}
		else if (seed == 10000)
		{
			seed = 9999;
		}
		id.insert(0, seed);
		return Long.valueOf(id.toString());
	}

	public static long generateMessageId()
	{
		StringBuilder id = new StringBuilder();
		id.append(System.currentTimeMillis());
		id.delete(0, 4);
		int seed = (int) (Math.random() * 10000);
		if (seed == 0)
		{
			seed = 1;
		}
		else if (seed == 10000)
		{
			seed = 9999;
		}
		id.insert(0, seed);
		return Long.valueOf(id.toString());
	}
}
