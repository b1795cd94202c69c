/*
 * Checks that RollingFileAppender writes to time-stamped files in place of the configured name,
 * rolls over when a file passes its size limit, and keeps at most two files. It also checks that a
 * restart in append mode resumes the newest file that is not yet full, including when the base
 * name itself contains a dash. Each test writes into its own temporary folder.
 */
package org.jboss.logging.appender;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RollingFileAppenderTest
{
	// Three events a millisecond apart.
	private static final long T1 = 1086000000000L;
	/**
	 * The three times differ only in milliseconds, so their file names differ only in the last
	 * digits.
	 */
	private static final long T2 = T1 + 1;
	private static final long T3 = T1 + 2;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// The configured name without its extension.
	private String base = "server";

	/**
	 * Every appender is configured with logs/<base>.log and a backup limit of 2. Only the size
	 * limit and the append flag vary between tests.
	 */
	private RollingFileAppender open(long maxFileSize, boolean append)
	{
		RollingFileAppender appender = new RollingFileAppender();
		appender.setLayout(new PatternLayout("%m%n"));
		appender.setFile(new File(folder.getRoot(), "logs/" + base + ".log").getPath());
		appender.setAppend(append);
		appender.setMaximumFileSize(maxFileSize);
		appender.setMaxBackupIndex(2);
		appender.activateOptions();
		return appender;
	}

	private static void log(RollingFileAppender appender, long time, String message)
	{
		appender.doAppend(new LoggingEvent(Logger.class.getName(), Logger.getLogger("test"), time, Level.INFO, message, null));
	}

	private String name(long time)
	{
		// The expected name is the base, then "-yyyyMMdd-HHmm-ssSSS" for the event time, then
		// ".log". The result, like "server-<date>-<time>-<millis>.log", sorts in time order.
		return base + new SimpleDateFormat("-yyyyMMdd-HHmm-ssSSS").format(new Date(time)) + ".log";
	}

	private String[] files()
	{
		String[] names = new File(folder.getRoot(), "logs").list();
		// Directory listing order is not fixed, so the names are sorted before they are compared
		// with the expected lists.
		Arrays.sort(names);
		return names;
	}

	private String read(long time) throws Exception
	{
		return new String(Files.readAllBytes(new File(folder.getRoot(), "logs/" + name(time)).toPath()));
	}

	@Test
	public void writesToATimeStampedFile() throws Exception
	{
		RollingFileAppender appender = open(1000, false);
		log(appender, T1, "first");
		log(appender, T2, "second");
		appender.close();
		assertEquals(Arrays.asList(name(T1)), Arrays.asList(files()));
		assertEquals("first\nsecond\n", read(T1));
	}

	@Test
	public void rollsOverAndKeepsMaxBackupIndexFiles() throws Exception
	{
		// With a 5-byte limit, each message plus its line end is over the limit, so every event
		// after the first starts a new file named after its own time.
		RollingFileAppender appender = open(5, false);
		log(appender, T1, "first");
		log(appender, T2, "second");
		assertEquals(Arrays.asList(name(T1), name(T2)), Arrays.asList(files()));
		log(appender, T3, "third");
		appender.close();
		// Once a third file appears, the backup limit of 2 deletes the oldest, T1's file.
		assertEquals(Arrays.asList(name(T2), name(T3)), Arrays.asList(files()));
		assertEquals("third\n", read(T3));
	}

	@Test
	public void restartWithAppendResumesTheNewestFileThatIsNotFull() throws Exception
	{
		RollingFileAppender appender = open(1000, true);
		log(appender, T1, "before");
		appender.close();
		// Append mode with 1000 bytes left room: the reopened appender keeps writing T1's file
		// instead of starting one for T2.
		appender = open(1000, true);
		log(appender, T2, "after");
		appender.close();
		assertEquals(Arrays.asList(name(T1)), Arrays.asList(files()));
		assertEquals("before\nafter\n", read(T1));
	}

	@Test
	public void aNameWithADashIsPrunedAndResumedOnRestart() throws Exception
	{
		// The base name now contains a dash, the same character that comes before the time stamp.
		base = "my-server";
		RollingFileAppender appender = open(5, true);
		log(appender, T1, "first");
		log(appender, T2, "second");
		appender.close();
		appender = open(5, true);
		log(appender, T3, "third");
		appender.close();
		// On restart, T2's file is full, so T3 starts a new one and T1's file is pruned by name.
		assertEquals(Arrays.asList(name(T2), name(T3)), Arrays.asList(files()));
		appender = open(1000, true);
		log(appender, T3 + 1, "fourth");
		appender.close();
		// With the limit raised to 1000, T3's file is the newest and not full, so "fourth" is
		// added to it and no file for T3 + 1 is made.
		assertEquals(Arrays.asList(name(T2), name(T3)), Arrays.asList(files()));
		assertEquals("third\nfourth\n", read(T3));
	}
}
