package org.jboss.logging.appender;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Layout;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * The RollingFileAppender appends the log outputs to a file 
 * determined by the maxFileSize and maxBackupIndex properties or
 * a specific log file size which meets user's requirement.
 * 
 * <p>The RollingFileAppender has four properties: 
 * 		"File", "Append", "MaxFileSize" and "MaxBackupIndex".</p>
 * 
 * <ul>
 * <li>File: File name of a log file.</li>
 * <li>Append: Whether to append the outputs to the last one or not.</li>
 * <li>MaxFileSize: The max size of one log file.</li>
 * <li>MaxBackupIndex: A log file is a group of files or
 *  dedicated to write the log information.</li>
 * </ul>
 * 
 * <p>The default MaxBackupIndex is 1. 
 * User can assign file name to "File" property at user's will.
 *  Supposing that the file name is "xxxx.log", the RollingFileAppender 
 *  can generate some log files like below:</p>
 * 
 * <pre>
 * xxxx-20040527-1126-48001.log
 * xxxx-20040527-1316-57001.log
 * ......
 * </pre>
 *
 * <p>For the adding time to the file name, the file will not be
 *  rewrited if the user restarts system and use the old log file name 
 *  again. And with it, the user can trace each round of system's running 
 *  information. However, once MaxBackupIndex log files exist,
 *   the earlier ones are deleted by the new ones.</p>
 */
public class RollingFileAppender extends org.apache.log4j.FileAppender
{
	//The current log file's array index.
	private int currentLogFileIndex = 0;
	//The files array.
	private File [] filesArray = null;
    //The current log file path.
	private String currentLogFilePath = null;
	//The current log file's suffix creation time.
    private String timeString = null;
	//The simple date formate object just used to extract the year, month and day from a date object.
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
	//Whether the log first time write information to current openned file.
	private boolean firstLog = true;
	//the firstSetFile
    private boolean firstSetFile = true;
    //the configed Log file name
	private String configFileName = null;

    /**
     * Time zone for the log times.
     */
    static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
  
    /** 
     * The default maximum MAX_FILE_SIZE. 
     */
    protected long maxFileSize = 10*1024*1024; 

    /** 
     * The default maximum number of backup files. 
     */
    protected int maxBackupIndex = 1;
  
	/**
	 * Default constructor, see base class for details.
	 */
	public RollingFileAppender() 
	{
		super();
	}
  
	/**
	 * Constructs a rolling file appender, see base class for details.
	 */
	public RollingFileAppender(Layout layout, String filename, boolean append) 
											throws IOException 
	{
		super(layout, filename, append);
	}
  
	/**
	 * Constructs a rolling file appender, see base class for details.
	 */
	public RollingFileAppender(Layout layout, String filename) 
										throws IOException 
	{
		super(layout, filename);
	}
	
	/**
	 * Returns the value of the <b>MaxBackupIndex</b> option.
	 */
	public int getMaxBackupIndex() 
	{
		return maxBackupIndex;
	}

	/**
	 * Gets the value of the <b>MaximumFileSize</b> option. The maximum file size is measured in
	 * bytes. The file is rolled over once it has reached this size.
	 */
	public long getMaximumFileSize() 
	{
		return maxFileSize;
	}

    /**
     * This method generates a formatted time string for 
     * creating log file's time string when all the outputs 
     * will be written to a new file.
     */
    private String formatTime(Date date)
    {
    	// The pattern has no time zone set, so it uses the JVM default. Every field has a fixed
    	// width, which keeps the numeric comparisons in isOldTime in time order.
    	String timeStr = sdf.format(date);
    	
    	int index1 = timeStr.indexOf('-');
    	int index2 = timeStr.indexOf('-', index1 + 1);
    	int index3 = timeStr.indexOf('-', index2 + 1);
    	int index4 = timeStr.indexOf('-', index3 + 1);
    	int index5 = timeStr.indexOf('-', index4 + 1);
    	int index6 = timeStr.indexOf('-', index5 + 1);
    	
    	String year = timeStr.substring(0, index1).trim();
    	String month = timeStr.substring(index1 + 1, index2).trim();
    	String day = timeStr.substring(index2 + 1, index3).trim();
    	String hour = timeStr.substring(index3 + 1, index4).trim();
    	String minute = timeStr.substring(index4 + 1, index5).trim();
    	String second = timeStr.substring(index5 + 1, index6).trim();
    	String milliSecond = timeStr.substring(index6 + 1).trim();
    	
    	// Regroups the fields into three dash-led numbers. For example, 2004-05-27-11-26-48-001
    	// becomes -20040527-1126-48001, the shape that isModified and isOldTime parse back out of
    	// file names.
    	String result = new StringBuffer().append('-').append(year).append(month)
    					.append(day).append('-').append(hour).append(minute)
    					.append('-').append(second).append(milliSecond).toString();
    	
    	return result.trim();
    }
	
    /**
     * Initializes the output file, renames backup files, if all the maxBackupIndex
     * the backup files were generated, the first generated backup will be deleted by 
     * the new one.
     */
    public void rollOver() 
    {  
    	if(maxBackupIndex > 0)
    	{
    		//Move to the next log file index
    		currentLogFileIndex ++;
    		//Point the current log file path to the next log file which will be rewrote.
    		if (currentLogFileIndex >= maxBackupIndex) 
    		{
    			// Slots are reused in a ring: with maxBackupIndex 3 the index runs 0, 1, 2, 0, and
    			// so on.
    			currentLogFileIndex = 0;
    		}
    		// Delete the file if it exists
    		if ( (filesArray[currentLogFileIndex] != null) && (filesArray[currentLogFileIndex].exists()) )
    		{
    			// Removing the file that last used this slot keeps at most maxBackupIndex
    			// time-stamped files on disk.
    			filesArray[currentLogFileIndex].delete();
    		}
    		//close the current openned file
    		closeFile();
    	}
    	try
    	{
    		// timeString must already hold the new rollover time, and the caller refreshes it
    		// first. With the old value the old name comes back, and reopening it without append
    		// truncates it.
    		currentLogFilePath = getIndexFileName(configFileName, timeString);
            
    		filesArray[currentLogFileIndex] = new File(currentLogFilePath);
            
    		setFile(currentLogFilePath, false, bufferedIO, bufferSize);
    	}
    	catch (IOException e) 
    	{
    		LogLog.error("setFile("+fileName+", false) call failed." , e);
    	}
    }

    /**
     * This method will return a file name with the formatted date suffix.
     * @param fName, the configed log file's name
     * @param tStr, the formatted date string, one part of the generated file name's date suffix
     * @return the generate target file's name
     */
    private String getIndexFileName(String fName, String tStr)
    {
    	String tempStr = "";
    	String suffix = this.getFileNameSuffix(fName);
    	// For example, "logs/server.log" with "-20040527-1126-48001" gives
    	// "logs/server-20040527-1126-48001.log". A name without an extension gets ".log" appended.
    	if ( null != suffix)
    	{
    		int tempIndex = fName.lastIndexOf(suffix);
    		tempStr = new StringBuffer().append(fName.substring(0, tempIndex)).append(tStr.trim()).append(suffix).toString();
    	}
    	else
    	{
    		tempStr = new StringBuffer().append(fName).append(tStr.trim()).append(".log").toString();
    	}
    	return tempStr.trim();
    }
  
    /**
     * This method will get the file's suffix
     * @param fName, the file's name
     * @return the file's suffix part or null if there is no suffix;
     */
    private String getFileNameSuffix(String fName)
    {
    	// Only the last path element is searched, so a dot in a directory name is not taken as the
    	// extension. The result keeps the dot, e.g. ".log".
    	String tempName = new File(fName).getName();
    	int index = tempName.lastIndexOf('.');
    	if ( index != -1 )
    	{
    		return tempName.substring(index).trim();
    	}
    	return null;
    }
    
    /**
     * The <code>setFile</code> method makes sure that the fileName option
     * has been set and calls the superclass's setFile(String) method to
     * change the output file.
     */
    public synchronized void setFile(String fileName, boolean append,
    						 boolean bufferedIO,  int bufferSize) 
    										throws IOException
    {
    	// Parent directories are created before the superclass opens the file.
    	Helper.makePath(fileName);
    	super.setFile(fileName, append, this.bufferedIO, this.bufferSize);
        if ( fileName != null && firstSetFile )
        {
          firstSetFile = false;
          try
          {
        	  // Internal debugging is switched on only around this one message, so it is printed
        	  // once per appender whatever the log4j debug setting.
        	  LogLog.setInternalDebugging(true);
              LogLog.debug(new StringBuffer().append("======>>>>>>The log file dir: ").
                           append(new File(fileName).getParentFile().getCanonicalPath()).toString());
          }
          catch(Exception ignore)
          {}
          finally
          {
        	  LogLog.setInternalDebugging(false);
          }
        }
    	// When appending, the byte count starts at the existing length, so the size limit covers
    	// what is already there. A 4 MB file with a 10 MB limit takes about 6 MB more before
    	// rolling over. qw must be a CountingQuietWriter, which setQWForFiles provides.
    	if (append)
    	{
    		File f = new File(fileName);
    		((CountingQuietWriter) qw).setCount(f.length());
    	}
    }   
    
	/**
	 * Sets the maximum number of backup files to keep around. 
	 * Also sets the count of backup log files generated.
	 * <p>The <b>MaxBackupIndex</b> option determines how many backup
	 * files are kept before the oldest is erased. This option takes
	 * a positive integer value.
	 */
	public void setMaxBackupIndex(int maxBackups) 
	{
		this.maxBackupIndex = maxBackups;
	}

	/**
	 * Sets the maximum size in bytes that the output file is allowed to reach before
	 * being rolled over to backup files.
	 */
	public void setMaximumFileSize(long maxFileSize) 
	{
		this.maxFileSize = maxFileSize;
	}
  
	/**
	 * Sets the maximum size that the output file is allowed to reach before
     * being rolled over to backup files. If set to 100, then only 100 bytes will be 
     * written to the file. If the value of option is followed by 'KB',
     * 'MB' or 'GB' the size is interpreted as being expressed in
     * kilobytes, megabytes or gigabytes respectively. So passing the string
     * value "100 GB" will result in the roll over time is set to 100 
     * gigabytes. 
	 * @param value the maximum file size
	 */
	public void setMaxFileSize( String value) 
	{
		// OptionConverter.toFileSize reads the KB, MB and GB suffixes in powers of 1024, so "10MB"
		// gives 10485760. For a null or unparseable value it returns the default, here the current
		// limit plus one byte.
		maxFileSize= OptionConverter.toFileSize(value, maxFileSize + 1);
	}
  
	/**
	 * Every write is counted through this writer. setFile and subAppend cast qw to
	 * CountingQuietWriter and depend on this override.
	 */
	protected void setQWForFiles(Writer writer) 
	{
		this.qw = new CountingQuietWriter(writer, errorHandler);
	}  
  
	/**
	 * This method differentiates RollingFileAppender from its super
	 * class.
	 */
	protected void subAppend(LoggingEvent event) 
	{ 	
		// All setup happens on the first event, so the appender's options must be final before
		// anything is logged.
		if( firstLog )
		{	
			firstLog = false;
			// Captured before setFile replaces fileName with a time-suffixed name. Every later
			// name is built from this one.
			configFileName = fileName;
			
			if(filesArray == null)
			{
				// Sized once from maxBackupIndex, so changing MaxBackupIndex after the first event
				// does not resize it.
				filesArray = new File[maxBackupIndex];
				currentLogFileIndex = 0;
			}
			
			//when it first time to write info to the global log file, add time info to the file name.
			if ( fileName != null )
			{
				//delete the plain configured log file, only time-suffixed files are written.
			    File tempFile = new File(fileName);
			    // The base appender may already hold the plain file open, so it is closed before
			    // the delete.
			    if ( tempFile.exists() && tempFile.isFile())
			    {
			    	closeFile();
			    	if ( !tempFile.delete() )
			    	{
			    		LogLog.error("Failed to delete the log file");
			    	}
			    }
			}
			// The event's own timestamp, not the clock at write time, names the file.
			Date now = new Date(event.timeStamp);
			timeString = formatTime(now);
			
            try
            {
            	if (  fileName != null )
            	{
            		// May fill filesArray and move currentLogFileIndex. A null result means no
            		// existing file is resumed.
            		currentLogFilePath = scanExistLogFiles(fileName);
            	}
            
            	if ( currentLogFilePath != null )
            	{
            		// Keeps timeString matching the resumed file's name.
            		timeString = getTimeFromFileName(currentLogFilePath);
            	
            		//The log file isn't full, then open it for appending.
            		setFile(currentLogFilePath, true, bufferedIO, bufferSize);
                }
            	else //new file needed to write
            	{
            		// currentLogFileIndex is either 0 or the slot that scanExistLogFiles chose
            		// after the newest existing file.
            		currentLogFilePath = getIndexFileName(configFileName, timeString);
            		
            		filesArray[currentLogFileIndex] = new File(currentLogFilePath);
            		
            		//Open a new file to write.
            		setFile(currentLogFilePath, false, bufferedIO, bufferSize);
            	}
            }
            catch(Exception ignore)
            {
            	LogLog.error("setFile("+fileName+", false) call failed.", ignore);
            }
		}
		
		// The size is checked before this event is written. A file can therefore exceed
		// maxFileSize by one event, and the event that trips the check goes to the new file.
		if ( fileName != null && ((CountingQuietWriter) qw).getCount() >= maxFileSize)
		{
			// the log file was full, write logs to a new file.
			((CountingQuietWriter) qw).setCount(0);
        	Date now = new Date(event.timeStamp);
        	// Refreshed before rollOver, which builds the new name from it.
        	timeString = formatTime(now);
			rollOver();
		} 
    
		super.subAppend(event);
	}

	/**
	 * This method will get the time String from the file's name.
	 * @param fullName, the full name of the file.
	 * @return the full file name's time part.
	 */
	private String getTimeFromFileName(String fullName)
	{
		File tempLogFile = new File(fullName);
    	String tempName = tempLogFile.getName();
    	int index1 = getTimeIndex(tempName);
    	int index2 = tempName.lastIndexOf('.');
    	// Keeps the leading dash. For example, "server-20040527-1126-48001.log" gives
    	// "-20040527-1126-48001", the same form formatTime returns.
    	return tempName.substring(index1, index2);
	}
    
	/**
	 * This method will scan all the log file in the directory which satisfy the
	 * compare conditions 
	 * @param cfgFile, configed log file name
	 * @return the last log file's name or null if all the files are full
	 */
	private String scanExistLogFiles(String cfgFile) throws NumberFormatException
	{
		//Get the config file instance.
		File f = new File(cfgFile);
		//Get the parent directory of the config log file.
		File parent = f.getParentFile();
		//If the directory is null, return directly.
		if( parent == null || !parent.exists() )
		{
			return null;
		}
		
		File[] files = parent.listFiles();
		if( files == null || files.length == 0)
		{
			return null;
		}
		ArrayList fileList = new ArrayList();
		for(int i = 0; i < files.length; i ++)
		{
			// Only regular files whose name and extension match the configured name are
			// candidates.
			if ( files[i].exists() && files[i].isFile() )
			{
				String fName = files[i].getName();
				if ( isLogFile(fName, new File(getIndexFileName(cfgFile, "")).getName()) )
				{
					fileList.add(files[i]);
				}
			}
		}
		if ( fileList.size() == 0)
		{
			return null;
		}
		
		//sort the files by the time in their names
		File[] filesInfo = sortFiles((File[])fileList.toArray(new File[fileList.size()]));
		if ( filesInfo == null || filesInfo.length == 0)
		{
			return null;
		}
		
		// get current index to write and save the files
		int index = saveFilesIndex(filesInfo);
		
		// The newest file is reused only when Append is set and the file is below the size limit.
		if ( fileAppend && filesArray[index].length() < maxFileSize )
		{
			// set current log fiel index.
			currentLogFileIndex = index;
			return filesArray[index].getAbsolutePath();
		}
		else
		{
			//point the current file index to the next one
			currentLogFileIndex = index + 1;
			
			//reset the index and delete the old file if needed
			if ( currentLogFileIndex >= maxBackupIndex )
			{
				currentLogFileIndex = 0;
				if ((filesArray[currentLogFileIndex] != null) && (filesArray[currentLogFileIndex].exists()))
				{
					if ( !filesArray[currentLogFileIndex].delete() )
					{
						LogLog.error("Failed to delete the log file");
					}
				}
			}
		}

		// Null tells subAppend to open a new file in slot currentLogFileIndex.
		return null;
	}
	
	/**
	 * This method will save the sorted result to the global variable filesArray
	 * and return the index of the last one which not full or the begining one
	 * @param files, the sorted log file array
	 * @return the index of the last log file which not full or the begining one
	 */
	private int saveFilesIndex(File[] files)
	{
		int index = 0;
		// Expects files sorted oldest first and not empty.
		if ( files.length >= maxBackupIndex)
		{
			int tempIndex = files.length - 1;
			for (int i = maxBackupIndex - 1; i >= 0; i --)
			{
				// Example: five files with maxBackupIndex 3 put files 2 to 4 in slots 0 to 2,
				// delete files 0 and 1, and return 2.
				filesArray[i] = files[tempIndex];
				tempIndex --;
			}
			
			for (int j = 0; j <= tempIndex; j ++)
			{
				if ( files[j].exists())
				{
					files[j].delete();
				}
			}
			
			index = maxBackupIndex - 1;
		}
		else 
		{
			for (int i = 0; i < files.length; i ++)
			{
				filesArray[i] = files[i];
			}
			index = files.length - 1;
		}	
		return index;
	}
	
	/**
	 * Returns the index of the dash that leads the time part of a file name, or -1. The time part
	 * is the last three dash-led groups before the extension, so a dash in the configured name is
	 * passed over: "my-server-20040527-1126-48001.log" gives 9.
	 */
	private int getTimeIndex(String name)
	{
		int index = name.lastIndexOf('.');
		for (int i = 0; i < 3 && index != -1; i ++)
		{
			index = name.lastIndexOf('-', index - 1);
		}
		return index;
	}

	/**
	 * This method will remove the modified files from the array.
	 * @param filesInfo, the original file array
	 * @return the file array removed the modified log files
	 */
	private File[] removeFilesModified(File[] filesInfo)
	{
		if ( filesInfo == null || filesInfo.length == 0)
		{
			return new File[0];
		}
		
		String cfgLogFileName = null;
		// With no configured name, every file passes the prefix test.
		if ( configFileName == null || configFileName.trim().length() == 0)
		{
			cfgLogFileName = null;
		}
		else
		{
			// The prefix is the name without its extension, e.g. "server" for "server.log".
			cfgLogFileName = new File(configFileName).getName();
			int index = cfgLogFileName.lastIndexOf('.');
			if ( index != -1)
			{
				cfgLogFileName = cfgLogFileName.substring(0, index);
			}
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i< filesInfo.length; i ++)
		{
			if ( filesInfo[i] != null && ! isModified(filesInfo[i], cfgLogFileName) )
			{
				list.add(filesInfo[i]);
			}
		}
		return (File[])list.toArray(new File[list.size()]);
	}
	
	/**
	 * This method will verify whether the file has been modified compared with the configfile or not.
	 * @param file to veriby
	 * @return true if it is a modified one, else false.
	 */
	private boolean isModified(File file, String cfgLogFilePrefix)
	{
		String name = file.getName();
		if ( cfgLogFilePrefix != null )
		{
			if ( !name.startsWith(cfgLogFilePrefix ) )
			{
				return true;
			}
		}
		
		// Example: "server-20040527-1126-48001.log" yields the groups "20040527", "1126" and
		// "48001". All three are numeric, so the file is kept.
		int index1 = getTimeIndex(name);
		int index2 = name.indexOf('-', index1 + 1);
		int index3 = name.indexOf('-', index2 + 1);
		int index4 = name.lastIndexOf('.');

		if( index1 == -1 || index2 == -1 || index3 == -1 || index4 == -1 )
		{
			return true;
		}
		String ymd = name.substring(index1 + 1, index2);
		String hm = name.substring(index2 + 1, index3);
		String sm = name.substring(index3 + 1, index4);
		try
		{
			Long.parseLong(ymd);
			Long.parseLong(hm);
			Long.parseLong(sm);
			return false;
		}
		catch(Exception ignore)
		{}
		return true;
	}

	/**
	 * This method will sort the array of files according the date, made a sort from old to new
	 * @param filesInfo array of file
	 * @return sorted files infor array
	 */
	private File[] sortFiles(File[] filesInfo) throws NumberFormatException
	{
		File[] files = removeFilesModified(filesInfo);
		int index;
		File tempFile;
		for(int i = 0; i < files.length; i ++)
		{
			// Selection sort, oldest first; the cost grows with the square of the number of files.
			index = i;
			for ( int k = i; k < files.length; k ++)
			{
				if ( isOld(files[k], files[index]) )
				{
					index = k;
				}
			}
			if(index != i)
			{
				//Swap two elements of array.
				tempFile = files[i];
				files[i] = files[index];
				files[index] = tempFile;	
			}
		}
		return files;
	}
	/**
	 * This method will compare the two files to decide which one is older
	 * @param f1, file1 to be comapred
	 * @param f2, file2 to be compared
	 * @return true, if file1 is older than file2; false otherwise
	 */
	private boolean isOld(File f1, File f2) throws NumberFormatException
	{
		return isOld(f1.getName(), f2.getName());
	}
	
	/**
	 * This method compare two file names to decide which one file is older.
	 * @param name1, name of the first file
	 * @param name2 name of the second file
	 * @return true if the first one is older, and false otherwise
	 */
	private boolean isOld(String name1, String name2) throws NumberFormatException
	{
		int index1 = getTimeIndex(name1);
		int index10 = name1.lastIndexOf('.');
		
		int index2 = getTimeIndex(name2);
		int index20 = name2.lastIndexOf('.');
		
		// Takes the part between the time's leading dash and the extension, e.g. "20040527-1126-48001".
		String str1 = name1.substring(index1 + 1, index10);
		String str2 = name2.substring(index2 + 1, index20);
		
		return isOldTime(str1, str2);
	}
	
	/**
	 * This method compare two file time strings to decide which one file is older.
	 * @param nameTime1, time string of the first file
	 * @param nameTime2 time string of the second file
	 * @return true if the first one is older, and false otherwise
	 */
	private boolean isOldTime(String nameTime1, String nameTime2) throws NumberFormatException
	{
		boolean result = false;//The default value
		int index10 = nameTime1.indexOf('-');
		int index11 = nameTime1.indexOf('-', index10 + 1);
		
		int index20 = nameTime2.indexOf('-');
		int index21 = nameTime2.indexOf('-', index20 + 1);
		
		String str1 = nameTime1.substring(0, index10);
		String str2 = nameTime2.substring(0, index20);
		
		// Groups are compared numerically in order: date, then hour-minute, then
		// seconds-milliseconds. A later group is checked only when all earlier ones are equal, and
		// equal times return false.
		if ( isOldPartTime(str1, str2) )
		{
			result = true;
		}
		else
		{
			if ( isOldPartTime(str2, str1) )
			{
				result = false;
			}
			else
			{
				str1 = nameTime1.substring(index10 + 1, index11);
				str2 = nameTime2.substring(index20 + 1, index21);
				if ( isOldPartTime(str1, str2))
				{
					result = true;
				}
				else
				{
					if ( isOldPartTime(str2, str1) )
					{
						result = false;
					}
					else
					{
						str1 = nameTime1.substring(index11 + 1);
						str2 = nameTime2.substring(index21 + 1);
						if ( isOldPartTime(str1, str2))
						{
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * And this method will comapre the part of the date string to decide which one is old.
	 * @param partTimeStr1 part of the first file name's date string 
	 * @param partTimeStr2 part of the second file name's date string
	 * @return true if the first file name's data is older than the second, or false otherwise
	 */
	private boolean isOldPartTime(String partTimeStr1, String partTimeStr2) 
								throws NumberFormatException
	{
		// Throws NumberFormatException on non-digit groups. Callers pass only names that
		// isModified accepted.
		long partTime1 = Long.parseLong(partTimeStr1);
		long partTime2 = Long.parseLong(partTimeStr2);
		if (partTime1 < partTime2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * This method will verify whether fName is built on the configFileName
	 * @param fName, file under verified.
	 * @param cfgFileName, base file name.
	 * @return true if fName is a log file, or false otherwise.
	 */
	private boolean isLogFile(String fName, String cfgFileName)
	{
		int index1 = fName.lastIndexOf(".");
		int index2 = cfgFileName.lastIndexOf(".");
		// When neither name has an extension, a plain prefix match decides. When both have one,
		// the extensions must be equal and the base names must prefix-match. When only one has an
		// extension, it is never a match.
		if ( index1 == -1 && index2 == -1)
		{
			//The extension is not to be detected.
			if ( fName.startsWith(cfgFileName) )
			{
				return true;
			}
		}
		else if ( index1 != -1 && index2 != -1)
		{
			String fileExt = fName.substring(index1);
			String cfgFileExt = cfgFileName.substring(index2);
			if(fileExt.trim().equals(cfgFileExt.trim()))
			{
				String tempName = fName.substring(0, index1);
				String tempCfgName = cfgFileName.substring(0, index2);
		
				// A prefix match also accepts other names that share the prefix.
				// removeFilesModified narrows the list further.
				if ( tempName.startsWith(tempCfgName) )
				{
					return true;
				}
			}
		}
		return false;
	}
	
    public static class Helper
	{
		/**
		 * Creates any missing parent directories of the file represented
		 * by <code>filename</code>.
		 * @param filename The filename that is to be used.
		 */
		public static void makePath(final String filename)
		{
			File dir;
			
			try
			{
				// A URL is accepted as well as a plain path. A string that does not parse as a URL
				// is taken as a path.
				URL url = new URL(filename.trim());
				dir = new java.io.File(url.getFile()).getParentFile();
			}
			catch(MalformedURLException e)
			{
				dir = new java.io.File(filename.trim()).getParentFile();
			}
			
			// a plain file name has no parent directory to create
			if(dir != null && !dir.exists())
			{
				// A failure is only logged here, so the file open that follows fails on its own.
				boolean success = dir.mkdirs();
				if(!success)
				{
					LogLog.error("Failed to create directory structure: " + dir);
				}
			}
		}
	}
}
