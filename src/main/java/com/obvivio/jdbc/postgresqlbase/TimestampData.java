package com.obvivio.jdbc.postgresqlbase;

import java.sql.Timestamp;

/**
 * The driver's timestamp value: a Timestamp that also reads the server's text form with a zone.
 */
public class TimestampData extends Timestamp
{
	public TimestampData(Timestamp t)
	{
		super(t.getTime());
		setNanos(t.getNanos());
	}

	// "2024-01-02 03:04:05.678[+hh[:mm]]"; a zone offset is applied to give the local time.
	public static TimestampData valueOf(String s)
	{
		int zone = Math.max(s.lastIndexOf('+'), s.lastIndexOf('-'));
		if (zone <= 10)
			return new TimestampData(Timestamp.valueOf(s));
		String[] hm = s.substring(zone + 1).split(":");
		int minutes = Integer.parseInt(hm[0]) * 60 + (hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
		java.time.LocalDateTime local = Timestamp.valueOf(s.substring(0, zone)).toLocalDateTime();
		java.time.ZoneOffset offset = java.time.ZoneOffset.ofTotalSeconds((s.charAt(zone) == '-' ? -minutes : minutes) * 60);
		return new TimestampData(Timestamp.from(local.toInstant(offset)));
	}
}
