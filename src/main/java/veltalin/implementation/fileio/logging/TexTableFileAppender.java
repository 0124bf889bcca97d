package veltalin.implementation.fileio.logging;

import org.apache.log4j.FileAppender;
import org.apache.log4j.spi.ErrorCode;

import veltalin.implementation.startup.Startup;

/**
 * Log4j file appender that tags the configured file name before opening it, so each start writes a
 * separate table file.
 */
public class TexTableFileAppender extends FileAppender
{	
	//Appender for additional information tags appended to the log file name
	private static final String sep = " - ";
	private static final String texTable = "tex table";
	
	@Override
	public void activateOptions() 
	{
		if (fileName != null) 
		{
			try 
			{
				if (fileName != null) //append the tex table tag and the start time
				{ 
					int dotIndex = fileName.lastIndexOf(".");
					if (dotIndex != -1)
					{
						// For example, "out.log" becomes "out tex table - T - tex table.log",
						// where T is Startup.startTime; the extension stays last.
						fileName = fileName.substring(0, dotIndex)+ " " + texTable + sep + Startup.startTime + sep + texTable + fileName.substring(dotIndex);
					}
					else
					{
						// With no dot, the tag and start time go at the end, with no closing tag.
						fileName = fileName + " " + texTable + sep + Startup.startTime;
						
					}
				}
				// The renamed file is opened with the configured append, buffering and buffer size
				// options.
				setFile(fileName, fileAppend, bufferedIO, bufferSize);
			} 
			catch (Exception e) {
				
				// Failures are reported through the log4j error handler rather than thrown, so
				// configuration carries on.
				errorHandler.error("Error while activating log options", e, ErrorCode.FILE_OPEN_FAILURE);
			}
		}
	}
	
}
