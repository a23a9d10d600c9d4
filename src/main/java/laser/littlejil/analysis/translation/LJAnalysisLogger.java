/*
 * Lazily created singleton logger. Each message is printed to standard output, and also to a file
 * while start has opened one. log prefixes the message by severity and appends the exception text;
 * stack traces go only to the file.
 */
package laser.littlejil.analysis.translation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class LJAnalysisLogger implements ILJAnalysisLogger {
	private LJAnalysisLogger(){
	}

	/**
	 * Deletes the log file so the next start begins with an empty file; the result of delete is
	 * ignored.
	 */
	public void reset(String fileName){
		File f = new File(fileName);
		f.delete();
	}
	
	/**
	 * Opens the file in append mode and falls back to truncating it; returns false only if both
	 * attempts fail, leaving logger_ unchanged.
	 */
	public boolean start(String fileName){
		try {
			FileOutputStream fs = new FileOutputStream(fileName, true);
			logger_ = new PrintStream(fs, true);
			return true;
		} catch (FileNotFoundException e) {
		  try {
		    logger_ = new PrintStream(new FileOutputStream(fileName), true);
		    return true;
		  } catch (FileNotFoundException e2) {
		    return false;
		  }
		}
	}
	
	public void stop(){
		if(logger_!=null){
			logger_.close();
		}
	}
	
	public void log(int severity, String message, Throwable e){
		String fullMessage = "";
		// A severity other than the three constants gets no prefix.
		switch(severity){
		case INFO:
			fullMessage = "Info: ";
			break;
		case WARNING:
			fullMessage = "Warning: ";
			break;
		case ERROR:
			fullMessage = "Error: ";
			break;
		}
		
		fullMessage += message;
		
		// For example, ERROR with message "Failed" and an exception saying "disk full" gives
		// "Error: Failed. Exception: disk full".
		if(e!=null && e.getMessage()!=null){
		  fullMessage += ". Exception: " + e.getMessage();
		}
		
		if(logger_!=null){
			logger_.println(fullMessage);
			if(e!=null)
			  e.printStackTrace(logger_);
			logger_.flush();
		}
		
		System.out.println(fullMessage);
	}
	
	private PrintStream logger_;
	
	
	private static LJAnalysisLogger instance_;
	public static LJAnalysisLogger getInstance(){
		if(instance_==null)
			instance_ = new LJAnalysisLogger();
		return instance_;
	}
	
}
